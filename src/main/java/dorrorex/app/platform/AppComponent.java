/*
 * Serves as the single lookup point for the app's shared services, clients, resources and event
 * streams, so code holding one AppComponent can reach all of them. ComponentProvider lets an
 * object hand out its component, and DeepLinkSource exposes a subject of opened notifications.
 */
package dorrorex.app.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;

import dorrorex.app.api2.ApiClient;

public interface AppComponent
{
	/**
	 * Subject on which refresh events are published; as with any PublishSubject, subscribers get
	 * only events sent after they subscribe.
	 */
	public rx.subjects.PublishSubject<Object> getRefreshEvents();

	UserService getUserService();
	Navigator getAccountService();
	okhttp3.OkHttpClient getHttpClient();
	Resources getResources();
	SessionStore getSessionStore();
	MediaUploader getMediaUploader();
	EntityRegistry getEntityRegistry();
	SharedPreferences getPreferences();
	DataService getDataService();
	com.bumptech.glide.RequestManager getRequestManager();
	EntityLoader getEntityLoader();
	Context getAppContext();

	ApiClient getApiClient();

	FacebookManager getFacebookManager();
	ShareService getShareService();
	Looper getLooper();

	ExpertService getExpertService();
	LocationProvider getLocationProvider();
	SharingService getSharingService();

	AppConfiguration getAppConfiguration();

	public interface ComponentProvider
	{
		AppComponent getComponent();
	}

	public interface DeepLinkSource
	{
		rx.subjects.PublishSubject<PushNotificationTracker.OpenedNotification> observe();
	}

	DeepLinkSource getDeepLinkSource();
}
