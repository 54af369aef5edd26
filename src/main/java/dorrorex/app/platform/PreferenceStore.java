/*
 * Gets, sets, puts, clears and removes one string preference; it is also a TrackingListener.
 */
package dorrorex.app.platform;

public interface PreferenceStore extends TrackingListener {

    String getPreference();

    void setPreference(String value);
    void putPreference(String value);
    void clear();
    void remove();
}
