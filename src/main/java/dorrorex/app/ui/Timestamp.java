/*
 * Mutable point in time in milliseconds, taken from System.currentTimeMillis at construction. copy
 * gives a separate instance with the same millis, so changing one does not affect the other.
 */
package dorrorex.app.ui;

public final class Timestamp {
	public static final Timestamp.Companion Companion = new Timestamp.Companion((byte)0);
	public long millis;

	public final Timestamp copy() {
		return new Timestamp(this.millis);
	}

	private Timestamp(long millis) {
		this.millis = millis;
	}

	public Timestamp() {
		this(System.currentTimeMillis());
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}
}
