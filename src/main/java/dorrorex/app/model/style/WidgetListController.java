package dorrorex.app.model.style;

/**
 * Source of a WidgetList plus its loading state; listeners are told separately whether the list or
 * the status changed.
 */
public interface WidgetListController {
    WidgetList getWidgetList();
    WidgetListController.LoadState getLoadState();
    boolean isLoaded();
    boolean isLoadingMore();
    boolean isReloading();
    void reload();
    void loadMore();
    void addListener(Listener listener);
    void removeListener(Listener listener);
    void setListener(Listener listener);


    public interface Listener {
        void onStateChanged(WidgetListController widgetListController, boolean listChanged, boolean statusChanged);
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
