package dorrorex.app.interfaces;

public interface AppComponent extends dorrorex.app.platform.AppComponent {
    Navigator getNavigator();

    Navigator2 getTabHost();

    ItemActionHandler getItemActionHandler();

    /**
     * Setting the tab host here replaces what getTabHost later returns.
     */
    void setTabHost(Navigator2 navigator2);

    ItemSource getItemSource();

    ExpertNavigator getExpertNavigator();

    Dialogs getDialogs();

    UriOpener getUriOpener();

    ItemFileHandler getSharingNavigator();

    LinkNavigator getLinkNavigator();

    /**
     * Exposes this component through getScreen.
     */
    public static interface Provider extends dorrorex.app.platform.AppComponent.ComponentProvider {
        public AppComponent getScreen();
    }

}
