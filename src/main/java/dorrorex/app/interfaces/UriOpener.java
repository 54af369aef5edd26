/*
 * Navigable contract for opening a Uri from an Activity.
 */
package dorrorex.app.interfaces;

import android.app.Activity;
import android.net.Uri;

public interface UriOpener extends Navigable {

    void openUri(Uri uri, Activity activity);

}
