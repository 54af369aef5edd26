/*
 * Turns a tapped push notification into a deep-link event. The notification's additional data is
 * parsed as JSON, and if it holds a "uri" string, that URI is pushed as an OpenedNotification onto
 * the app component's deep-link stream. A parse failure is logged and the tap is otherwise
 * dropped.
 */
package dorrorex.app.notificationManager;

import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.json.JsonParser;

import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.PushNotificationTracker;
import dorrorex.app.platform.TaggedTree;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
	private final AppComponent context;
	private final timber.log.Timber.Tree log = new TaggedTree("PushNotificationOpenedHandle");

	public NotificationOpenHandler(AppComponent context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
	}

	@Override
	public final void notificationOpened(OSNotificationOpenResult result) {
		Intrinsics.checkParameterIsNotNull(result, "result");
		JsonObject data;
		try {
			// The additional data is turned back into text and parsed again with the fleet JSON
			// parser. If additionalData is null, toString throws here and the catch below handles
			// it.
			data = (new JsonParser()).parse(result.notification.payload.additionalData.toString());
			Intrinsics.checkExpressionValueIsNotNull(data, "JsonParser().parseObject…dditionalData.toString())");
			if (data == null) return;
		} catch (Exception e) {
			this.log.e((Throwable)e, "Cannot parse JSON payload.");
			return;
		}

		// A payload without a "uri" entry ends here with no event.
		String openUri = data.getString("uri");
		if (openUri != null) {
			Uri url = Uri.parse(openUri);
			this.context.getDeepLinkSource().observe().onNext(new PushNotificationTracker.OpenedNotification(url));
		}
	}
}
