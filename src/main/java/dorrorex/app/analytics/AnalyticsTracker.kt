/*
 * Reports app usage and errors to Mixpanel by turning app objects into property maps and sending
 * them as named events. Building the tracker does all the wiring: the init block registers super
 * properties, emits open and ping events whenever the application resumes, and subscribes to
 * context.refreshEvents, routing each event type to a private tracking method. Every event ends in
 * sendToMixpanel, which logs the payload and calls trackMap. Profile data goes through
 * updatePeopleProperties, which identifies the user before writing their people properties.
 */
package dorrorex.app.analytics

import com.mixpanel.android.mpmetrics.MixpanelAPI
import eu.callevo.fleet.layout.LifecycleApplication
import eu.callevo.fleet.layout.LifecycleState
import dorrorex.app.R
import dorrorex.app.model.exceptions.ApiFailureException
import dorrorex.app.model.exceptions.FailureException
import dorrorex.app.model.datastructures.PostTargetingItem
import dorrorex.app.model.entities.Post
import dorrorex.app.model.entities.User
import dorrorex.app.model.entities.Comment
import dorrorex.app.model.SportLabels
import dorrorex.app.model.Sport
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.TrackingEvents
import rx.functions.Action1

class AnalyticsTracker(private val context: AppComponent) {
    private val mixpanel =  MixpanelAPI.getInstance(context.appContext, context.appConfiguration.mixpanelApiKey, false)

    /**
     * A FailureException is tracked as it is. Any other exception is wrapped in a FailureException
     * whose user message is the technical-difficulties string, with extra properties for its class
     * and message; for example, an IOException with no message reports "IOException" as Error
     * Class and "java.io.IOException" as Error Message.
     */
    fun trackError(exception: Exception, errorContext: String) {
        if (exception is FailureException) {
            trackFailure(exception, errorContext, null)
        } else {
            val errorClass = exception.javaClass.simpleName
            val errorMessage = exception.message ?: exception.javaClass.name
            var properties: MutableMap<String, Any?> = mutableMapOf(
                "Error Class" to errorClass,
                "Error Message" to errorMessage
            )
            val cause = exception.cause
            if (cause != null) {
                // trackFailure later writes the same key from describeCause(failure.cause), so the
                // value it computes there is the one sent.
                properties.put("Underlying Error Message", describeCause(cause))
            }
            trackFailure(
                FailureException(
                    exception,
                    context.resources.getString(
                        R.string.err_technicalDifficulties
                    ),
                    "unknown error in errorContext: $errorContext", false
                ),
                context = errorContext,
                map = properties
            )
        }
    }

    private fun trackFailure(
        failure: FailureException,
        context: String,
        map: MutableMap<String, Any?>?
    ) {
        // When the caller passes a map, it is filled in place rather than copied; a null map
        // starts an empty one.
        var properties = map ?: mutableMapOf()
        properties["Context"] = context
        // Only API failures carry a kind, so other failures have no "API Error Code" key.
        if (failure is ApiFailureException) {
            properties["API Error Code"] = failure.kind.id
        }
        // Null or empty messages are left out, so the keys appear only when they hold text.
        if (!failure.developerMessage.isNullOrEmpty()) {
            properties["API Error Developer Message"] = failure.developerMessage
        }
        if (!failure.userMessage.isNullOrEmpty()) {
            properties["API Error User Message"] = failure.userMessage
        }
        // describeCause never returns null: with no cause it yields "cause is null", so this key
        // is present on every Error event.
        properties["Underlying Error Message"] = describeCause(failure.cause)
        sendToMixpanel(eventName = "Error", map = properties)
    }

    /**
     * The Mixpanel event name is only ever "Contribution" or "Negative Contribution", and the
     * specific action goes into the "Action" property; for example, an unfollow sends "Negative
     * Contribution" with Action "User unfollowed".
     */
    private fun recordContributionEvent(
        eventName: String,
        map: MutableMap<String, Any?>? = null,
        negative: Boolean = false
    ) {
        val properties = map ?: mutableMapOf()
        properties["Action"] = eventName
        sendToMixpanel(if (negative) "Negative Contribution" else "Contribution", properties)
    }

    /**
     * Two events go out with the same properties, a generic "Authentication" and the specific one,
     * so a Facebook login sends "Authentication" and "Login", each with method "Facebook".
     */
    private fun trackLoginMethod(eventName: String, method: String) {
        val properties = mutableMapOf("Authentication Method" to method)
        sendToMixpanel("Authentication", properties)
        sendToMixpanel(eventName, properties)
    }

    init {
        // Super properties are registered before any listener is added, so the first events
        // already carry them.
        updateSuperProperties()
        val application = context.appContext as LifecycleApplication
        application.addListener(object : LifecycleApplication.LifecycleListener {
            override fun onStateChanged(changedApplication: LifecycleApplication) {
                // Only the RESUMED state counts, and each resume sends all three events, including
                // both spellings of the open event.
                if (changedApplication.state == LifecycleState.RESUMED) {
                    trackSimpleEvent("App opened")
                    trackSimpleEvent("App Opened")
                    trackSimpleEvent("Ping")
                }
            }
        })
        log.d("registered for events")
        // The when has no else branch, so events of other types are dropped without a trace. The
        // first matching type wins, so if any of these event types extend one another, the earlier
        // branch takes the event.
        context.refreshEvents.subscribe(object : Action1<Any> {
            override fun call(o: Any) {
                when (o) {
                    is TrackingEvents.ExceptionEvent -> trackError(o.exception, "picasso")
                    is TrackingEvents.SpotEvent -> trackSpotCreated(o.sport)
                    is TrackingEvents.SportEvent -> trackExpertCreated(o.sport)
                    is TrackingEvents.ExpertViewed -> trackExpertBooked(o.sport)
                    is TrackingEvents.ExpertReviewEvent -> trackExpertReviewed()
                    is TrackingEvents.PostTargetingEvent -> trackPostCreated(o.post, o.targetingItem)
                    is TrackingEvents.CommentEvent -> trackPostCommented(o.comment)
                    is TrackingEvents.PostEvent -> trackPostLiked(o.post)
                    is TrackingEvents.PostScreenEvent -> trackPostUnliked(o.post)
                    is TrackingEvents.UserScreenEvent -> trackUserUnfollowed()
                    is TrackingEvents.UserLoginEvent -> trackUserFollowed()
                    is TrackingEvents.ScreenOpenedEvent -> refreshSuperProperties()
                    is TrackingEvents.VoidEvent -> trackSimpleEvent("Installation")
                    is TrackingEvents.UserProfileEvent -> trackRegistration(o.user)
                    is TrackingEvents.UserAuthEvent -> trackLogin(o.user)
                    is TrackingEvents.UserEvent -> identifyUser(o.user)
                    is TrackingEvents.ErrorEvent -> trackError(o.error as Exception, o.context)
                }
            }
        })
    }

    /**
     * A null map is allowed and sends an event with no properties of its own; trackSimpleEvent
     * relies on this.
     */
    private fun sendToMixpanel(eventName: String, map: Map<String, Any?>?) {
        log.d("track event: '$eventName' data: $map")
        mixpanel.trackMap(eventName, map)
    }

    /**
     * Missing strings become empty strings so each key is always sent. Facebook Connected is true
     * exactly when the user has an account, and $created is added only when createdAt is known.
     */
    private fun updatePeopleProperties(user: User) {
        val emailAddress = user.email ?: ""
        val fullname = user.name ?: ""
        val bio = user.bio ?: ""
        val connectedToFacebook = if (user.account != null) true else false
        val favoriteSportLabels = user.interests.map { SportLabels.label(it) }
        val userId = user.id.identifier
        val location = user.location ?: ""
        val properties = mutableMapOf<String, Any?>(
            "\$email" to emailAddress,
            "\$name" to fullname,
            "bio" to bio,
            "Facebook Connected" to connectedToFacebook,
            "Favorite Sports" to favoriteSportLabels,
            "ID" to userId,
            "Location" to location,
            "Followees" to user.followingCount,
            "Followers" to user.followerCount,
            "Favorites" to user.statistics.favoriteCount,
            "Images" to user.statistics.imageCount,
            "Posts" to user.statistics.postCount
        )
        val memberSince = user.createdAt
        if (memberSince != null) {
            properties["\$created"] = memberSince
        }
        // Both the event identity and the people identity are set to the user id before setMap, so
        // the properties land on this user's profile.
        mixpanel.identify(user.id.identifier)
        mixpanel.getPeople().identify(user.id.identifier)
        mixpanel.getPeople().setMap(properties)
        log.d("updatePeoplePropertiesFromUser")
    }

    /**
     * The values are read fresh on each call, so login state and expert status only change in
     * Mixpanel when this runs again: at startup, on ScreenOpenedEvent, and on login or
     * registration.
     */
    private fun updateSuperProperties() {
        val pool = context.accountService
        val user = context.userService
        val properties = mutableMapOf<String, Any>(
            "Pool" to pool.navigator.name,
            "User is logged in" to (user.user != null),
            "User is Expert" to (user.user?.expert != null),
            "Tracking Version" to 3
        )
        mixpanel.registerSuperPropertiesMap(properties)
    }

    private fun trackSimpleEvent(eventName: String) {
        sendToMixpanel(eventName, null)
    }

    companion object {
        private val log = TaggedTree("MixpanelTrackingService")

        /**
         * Falls back to the class name when the throwable has no message.
         */
        fun describeCause(throwable: Throwable?) : String {
            if (throwable == null) return "cause is null"
            return throwable.message ?: throwable.javaClass.getName()
        }
    }

    private fun trackSpotCreated(sport: Sport) {
        recordContributionEvent("Spot created", mutableMapOf<String, Any?>("Sport" to SportLabels.label(sport)))
    }

    private fun trackExpertCreated(sport: Sport?) {
        // A null sport is reported as "Unknown" rather than being left out.
        val sportLabel = if (sport != null) SportLabels.label(sport) else "Unknown"
        recordContributionEvent("Expert created", mutableMapOf<String, Any?>("Sport" to sportLabel))
    }

    private fun refreshSuperProperties() {
        updateSuperProperties()
    }

    private fun identifyUser(user: User) {
        updatePeopleProperties(user)
    }

    /**
     * Super properties and the people profile are updated before the events are sent, so the Login
     * and Ping events already carry the logged-in state.
     */
    private fun trackLogin(
        user: User
    ) {
        updateSuperProperties()
        updatePeopleProperties(user)
        trackLoginMethod("Login", if (user.account != null) "Facebook" else "Email")
        sendToMixpanel("Ping", null)
    }

    /**
     * This matches trackLogin, but alias runs first: updatePeopleProperties calls identify, and
     * alias has to read the distinct id from before that call.
     */
    private fun trackRegistration(
        user: User
    ) {
        // links the new user id to the current distinct id
        mixpanel.alias(user.id.identifier, mixpanel.getDistinctId())
        updateSuperProperties()
        updatePeopleProperties(user)
        trackLoginMethod("Registration", if (user.account != null) "Facebook" else "Email")
        sendToMixpanel("Ping", null)
    }

    private fun trackUserFollowed() {
        recordContributionEvent("User followed")
    }

    private fun trackUserUnfollowed() {
        recordContributionEvent("User unfollowed", negative = true)
    }

    private fun trackExpertBooked(sport: Sport?) {
        val sportLabel = if (sport != null) SportLabels.label(sport) else "Unknown"
        recordContributionEvent("Expert booked", mutableMapOf<String, Any?>("Sport" to sportLabel))
    }

    private fun trackExpertReviewed() {
        recordContributionEvent("Expert reviewed")
    }

    /**
     * The post counts as shared on Facebook when any of profile, groups or pages is effectively
     * selected. A null targeting item makes all three false, giving "no".
     */
    private fun trackPostCreated(waveForecast: Post, postTargeting: PostTargetingItem?) {
        val facebookTimeline = postTargeting?.hasEffectivelySelectedItem("profile") ?: false
        val facebookGroups = postTargeting?.hasEffectivelySelectedItem("groups") ?: false
        val facebookPages = postTargeting?.hasEffectivelySelectedItem("pages") ?: false
        val properties = mutableMapOf<String, Any?>()
        properties["Sport"] = waveForecast.sport?.let { SportLabels.label(it) } ?: "Unknown"
        properties["Shared on Facebook"] = if (!facebookTimeline && !facebookGroups && !facebookPages) "no" else "yes"
        recordContributionEvent("Post created", properties)
    }

    private fun trackPostCommented(comment: Comment) {
        val properties = mutableMapOf<String, Any?>()
        // A comment without a post, or a post without a sport, reports "Unknown".
        properties["Sport"] = comment.post?.sport?.let { SportLabels.label(it) } ?: "Unknown"
        recordContributionEvent("Post commented", properties)
    }

    private fun trackPostLiked(post: Post) {
        val properties = hashMapOf<String, Any?>()
        properties["Sport"] = post.sport?.let { SportLabels.label(it) } ?: "Unknown"
        recordContributionEvent("Post liked", properties)
    }

    /**
     * This sends the same properties as a like but passes negative as true, so it is recorded as a
     * "Negative Contribution".
     */
    private fun trackPostUnliked(post: Post) {
        val properties = hashMapOf<String, Any?>()
        properties["Sport"] = post.sport?.let { SportLabels.label(it) } ?: "Unknown"
        recordContributionEvent("Post unliked", properties, true)
    }
}
