/*
 * Links the user's session to push delivery and supplies the list of the user's notifications.
 * When enabled, setFilter stores the push token as a OneSignal "pushToken" tag and reset deletes
 * that tag; when disabled, both do nothing. getSource wraps a LoaderFactory in a ReloadableSource.
 * Each time the factory is invoked, it builds a new request to the user's notifications endpoint,
 * whose response is parsed into widgets by a WidgetListParser tied to the application context.
 */
package dorrorex.app.notificationManager;

import android.content.Context;

import com.onesignal.OneSignal;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.widget.WidgetListLoader;
import dorrorex.app.widget.WidgetListParser;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.SessionStore;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.platform.TaggedTree;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StandardNotificationManager implements SessionStore {
	public final AppComponent context;
	/**
	 * When false, only the OneSignal tag calls are skipped; getSource still builds loaders.
	 */
	public final boolean enabled;
	private final timber.log.Timber.Tree log;

	@Override
	public final void release() {
	}

	@Override
	public final void reset() {
		// Removes the same "pushToken" tag that setFilter writes.
		if (this.enabled) OneSignal.deleteTag("pushToken");
	}

	@Override
	public final void setFilter(String pushToken) {
		Intrinsics.checkParameterIsNotNull(pushToken, "pushToken");
		if (this.enabled) {
			this.log.d("try setting push token");
			OneSignal.sendTag("pushToken", pushToken);
		}
	}

	@Override
	public final WidgetListController getSource(Id userId) {
		Intrinsics.checkParameterIsNotNull(userId, "userId");
		return (WidgetListController)(new ReloadableSource((Function0)(new StandardNotificationManager.LoaderFactory(userId))));
	}

	public StandardNotificationManager(AppComponent context, boolean enabled) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
		this.enabled = enabled;
		this.log = new TaggedTree("StandardNotificationManager");
	}

	/**
	 * Deferred loader builder given to ReloadableSource. It holds the user id and reaches the
	 * outer instance's context only when invoked.
	 */
	final class LoaderFactory extends Lambda<WidgetListLoader> implements Function0<WidgetListLoader> {
		final Id userId;

		@Override
		public final WidgetListLoader invoke() {
			AppComponent appComponent = StandardNotificationManager.this.context;
			// The endpoint path is built by string concatenation of userId, so it uses the Id's
			// toString form.
			StandardApiCall.Builder builder = StandardApiCall.Factory.get("ui/users/" + this.userId + "/notifications");
			Context appContext = StandardNotificationManager.this.context.getAppContext();
			ApiRequest request = (ApiRequest)builder.withObjectFactory((JsonParser)(new WidgetListParser(appContext))).build();
			return new WidgetListLoader(appComponent, request);
		}

		LoaderFactory(Id userId) {
			// Arity 0 matches the Function0 interface this lambda implements.
			super(0);
			this.userId = userId;
		}
	}
}
