/*
 * Single no-argument completion callback; ShareService returns one from resolveLink and shareTo.
 */
package dorrorex.app.platform;

public interface ActionCallback {

    void onComplete();
}
