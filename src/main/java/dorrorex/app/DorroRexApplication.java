/*
 * Sets up the process once, in onCreate. It plants a debug log tree when logging is enabled,
 * builds the single DorroRexComponent, runs the start hooks of its managers and navigators, and
 * initialises OneSignal and UserVoice. Both provider getters hand out that same component, which
 * is null until onCreate has run.
 */
package dorrorex.app;

import android.content.SharedPreferences;

import com.onesignal.OneSignal;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import eu.callevo.fleet.layout.LifecycleApplication;

import dorrorex.app.interfaces.InterfaceComponent;
import dorrorex.app.interfaces.InterfaceContext;
import dorrorex.app.notificationManager.NotificationOpenHandler;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.TrackingEvents;

import timber.log.Timber;

/**
 * The application: builds the one component and starts its managers. The activities, fragments
 * and services reach the component through the provider interfaces below.
 */
public final class DorroRexApplication extends LifecycleApplication
        implements InterfaceContext.Provider, AppComponent.ComponentProvider, dorrorex.app.interfaces.AppComponent.Provider {

    private DorroRexComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted before the component is built, so log calls made while building it and starting
        // its managers reach the debug tree.
        if (BuildSettings.isLoggingEnabled()) {
            Timber.plant(new Timber.DebugTree());
        }
        DorroRexComponent component = new DorroRexComponent(this);
        // Stored before the start hooks run, so anything they reach that asks the application for
        // its component gets it rather than null.
        this.component = component;
        // Start hooks of the managers; nothing else calls them.
        component.placeInterface.release();
        component.dataInterface.release();
        component.cacheInterface.release();
        component.sessionManager.release();
        component.appManager.release();
        component.getLinkNavigator().refresh();
        component.getSharingNavigator().refresh();
        component.getUriOpener().refresh();
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenHandler(component)).init();
        UserVoice.init(new Config(StageConfiguration.getFeedbackSite()), this);
        // The first start of an installation is tracked once; logging out keeps this preference.
        SharedPreferences preferences = component.getPreferences();
        // Only the key's presence counts, not its value; after the first write the event is never
        // sent again for this installation.
        if (!preferences.contains("SessionManager_firstStart")) {
            preferences.edit().putBoolean("SessionManager_firstStart", true).apply();
            component.getRefreshEvents().onNext(new TrackingEvents.VoidEvent());
        }
    }

    @Override
    public final InterfaceComponent getComponent() {
        return this.component;
    }

    @Override
    public final InterfaceComponent getScreen() {
        return this.component;
    }
}
