package dorrorex.app.interfaces;

public interface AppComponent extends dorrorex.app.platform.AppComponent {
    Navigator getNavigator();

    Navigator2 getTabHost();

    SearchNavigator getSearchNavigator();

    /**
     * Setting the tab host here replaces what getTabHost later returns.
     */
    void setTabHost(Navigator2 navigator2);

    MapNavigator getMapNavigator();

    ExpertNavigator getExpertNavigator();

    FeedNavigator getFeedNavigator();

    DialogHost getDialogHost();

    ActionBarHandler getActionBarHandler();

    ScreenNavigator getScreenNavigator();

    /**
     * Exposes this component through getScreen.
     */
    public static interface Provider extends dorrorex.app.platform.AppComponent.ComponentProvider {
        public AppComponent getScreen();
    }

}
