/*
 * A single refresh hook; ExpertNavigator extends it, so its implementations must provide refresh.
 */
package dorrorex.app.interfaces;

public interface Navigable {
    public void refresh();
}
