/*
 * Reads the selected section, switches to another, and returns the HomeTab navigator for any given
 * Destination.
 */
package dorrorex.app.interfaces;

/**
 * Tab host addressed through Destination values.
 */
public interface TabNavigator {
    public Destination getSelectedSection();
    public HomeTab getSectionNavigator(Destination destination);
    public void selectSection(Destination destination);
}
