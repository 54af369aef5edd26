package dorrorex.app;

import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.PushNotificationTracker;

import i.i.b_2;

/**
 * Holds a single subject for push-notification events that lives as long as the component. Every
 * observer gets the same instance.
 */
public final class SubscriptionHolder implements AppComponent.DeepLinkSource {
   private final b_2<PushNotificationTracker.Event> subject = b_2.b();

   SubscriptionHolder() {}

    @Override
    public final b_2<PushNotificationTracker.Event> observe() {
      return this.subject;
   }
}
