/*
 * Opens URIs and hands out an Option and PreferenceStores, either the default one or one per name;
 * Companion only has constructors.
 */
package dorrorex.app.platform;

import android.net.Uri;
import dorrorex.app.ui.Option;

public interface Navigator extends Teardown {

	void openUri(Uri uri);

	Option getNavigator();

	PreferenceStore getSettings();

	PreferenceStore getPreferences(String name);

	final class Companion {

		private Companion() {
		}

		public Companion(byte p1) {
			this();
		}
	}


	Companion instance = new Companion((byte) 0);
}
