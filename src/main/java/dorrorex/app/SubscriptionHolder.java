/*
 * Holds one shared RxJava subject for opened push notifications; observe returns that same
 * instance every time, so late subscribers miss earlier items.
 */
package dorrorex.app;

import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.PushNotificationTracker;

import rx.subjects.PublishSubject;

public final class SubscriptionHolder implements AppComponent.DeepLinkSource {
   private final PublishSubject<PushNotificationTracker.OpenedNotification> subject = PublishSubject.create();

   SubscriptionHolder() {}

    @Override
    public final PublishSubject<PushNotificationTracker.OpenedNotification> observe() {
      return this.subject;
   }
}
