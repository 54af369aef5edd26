/*
 * A single callback, trackScreen, that takes a screen name; PreferenceStore extends it.
 */
package dorrorex.app.platform;

public interface TrackingListener {

    void trackScreen(String name);
}
