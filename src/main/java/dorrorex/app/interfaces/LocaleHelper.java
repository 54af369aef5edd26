package dorrorex.app.interfaces;

import android.content.Context;

import java.util.Locale;

public final class LocaleHelper {
	public static final Companion Companion;

	// //////////////////////////////////////////////////////////////////
	// Nested Classes, Interfaces, Named Companion Objects, et cetera //
	// /////////////////////////////////////////////////////////////// //

	public static final class Companion {
		private Companion() {
		}

		public Companion(final byte marker) {
			this();
		}

		/**
		 * The locale comes from the string resource "locale", so it follows the resource
		 * configuration rather than the device default.
		 */
		public static Locale currentLocale(final Context context) {
			final Locale result = Locale.forLanguageTag(
				context.getString(R.string.locale)
			);

			return result;
		}

	}

	/**
	 * The same as Companion.currentLocale, for callers that name it on this class.
	 */
	public static Locale currentLocale(final Context context) {
		return Companion.currentLocale(context);
	}

	static {
		Companion = new Companion((byte)0);
	}
}
