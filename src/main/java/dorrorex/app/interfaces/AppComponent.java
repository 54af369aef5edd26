/*
 * Extends the platform component with getters for this app's navigators, item source, action and
 * file handlers, dialogs and URI opener; only the tab host also has a setter.
 */
package dorrorex.app.interfaces;

public interface AppComponent extends dorrorex.app.platform.AppComponent {
    Navigator getNavigator();

    TabNavigator getTabHost();

    ItemActionHandler getItemActionHandler();

    void setTabHost(TabNavigator tabNavigator);

    ItemSource getItemSource();

    ExpertNavigator getExpertNavigator();

    Dialogs getDialogs();

    UriOpener getUriOpener();

    ItemFileHandler getSharingNavigator();

    LinkNavigator getLinkNavigator();

    public static interface Provider extends dorrorex.app.platform.AppComponent.ComponentProvider {
        public AppComponent getScreen();
    }

}
