package dorrorex.app.model.style;

/**
 * Source of a WidgetList plus its loading state; listeners are told separately whether the list or
 * the status changed.
 */
public interface WidgetListController {
    WidgetList getWidgetList();
    WidgetListController.LoadState getLoadState();
    /**
     * True once the list has loaded and no reload is pending.
     */
    boolean isLoaded();
    boolean canLoadMore();
    boolean canReload();
    void reload();
    void loadMore();
    /**
     * Tells the controller that a registered listener's isListening may have changed; the
     * listener is registered by setListener.
     */
    void addListener(Listener listener);
    void removeListener(Listener listener);
    void setListener(Listener listener);

    /**
     * Whether the list can only be loaded once the device location may be asked for.
     */
    default boolean requiresLocation() {
        return false;
    }


    public interface Listener {
        void onStateChanged(WidgetListController widgetListController, boolean loadStateChanged, boolean widgetListChanged);
        /**
         * Lets the controller tell whether a registered listener currently wants callbacks.
         */
        boolean isListening();
    }

    enum LoadState {
        loaded,
        loadingMore,
        reloading;

        LoadState() {
        }
    }
}
