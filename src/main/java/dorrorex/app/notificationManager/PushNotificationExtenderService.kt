/*
 * Intercepts each incoming OneSignal push and shows it with the app's own styling. The payload's
 * additional data is parsed first and the title falls back to the configured app name. An extender
 * closure then captures the title, message and parsed data to style the builder.
 * displayNotification posts the result, and returning true tells OneSignal the push is handled, so
 * it does not show a default one.
 */
package dorrorex.app.notificationManager

import android.support.v4.app.NotificationCompat
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import eu.callevo.fleet.json.JsonParser
import dorrorex.app.R
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.ui.extensions.getColorRes

class PushNotificationExtenderService : NotificationExtenderService() {

    private val logger = TaggedTree("PushNotificationExtenderService")

    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        // A parse failure is logged and yields null, so the notification still appears, only
        // without the createdAt timestamp.
        val additionalData = try {
            val parser = JsonParser()
            val jsonData = receivedResult.payload.additionalData
            parser.parse(jsonData.toString())
        } catch (ignored: Exception) {
            logger.e(ignored, "Cannot parse JSON payload.")
            null
        }
        logger.d("additionalData: " + additionalData.toString())
        // An empty title becomes null through emptyToNull and is replaced by the app name, which
        // needs the application context to implement ComponentProvider.
        val title = receivedResult.payload.title.emptyToNull()
                ?: (applicationContext as AppComponent.ComponentProvider).component.appConfiguration.appName

        val message = receivedResult.payload.body as String?

        val overrideSettings = OverrideSettings().apply {
            extender = object : NotificationCompat.Extender {
                override fun extend(builder: NotificationCompat.Builder): NotificationCompat.Builder? {
                    builder
                            .setAutoCancel(true)
                            .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                            .setColor(applicationContext.getColorRes(R.color.primary))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.drawable.ic_pin_notification)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(message))

                    // If the parsed data or its createdAt entry is absent, the builder keeps its
                    // default time.
                    additionalData?.getString("createdAt")?.toLong()?.let(builder::setWhen)

                    return builder

                }

            }
        }

        val notification = displayNotification(overrideSettings)
        logger.d("Notification displayed with id:" + notification.androidNotificationId)
        return true
    }
}
