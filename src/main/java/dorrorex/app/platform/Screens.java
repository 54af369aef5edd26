/*
 * Each class here builds its only instance in a static block; the private constructor stores
 * itself into the static instance field, which is null until then.
 */
package dorrorex.app.platform;

public final class Screens {

	private Screens() {
		instance = this;
	}

	public final static class SettingsScreen {

		@Override
		public String toString() {
			return "Settings";
		}

		private SettingsScreen() {
			instance = this;
		}

		public static SettingsScreen instance = null;

		static {
			new SettingsScreen();
		}
	}

	public static Screens instance = null;

	static {
		new Screens();
	}
}
