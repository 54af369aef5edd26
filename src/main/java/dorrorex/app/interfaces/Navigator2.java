package dorrorex.app.interfaces;

/**
 * Tab host addressed through Destination values.
 */
public interface Navigator2 {
    public Destination getCurrentTab();
    public HomeTab fragmentFor(Destination destination);
    public void selectTab(Destination destination);
}
