/*
 * Serves user data by resolving the signed-in user and then running requests for that user through
 * the API client. Most operations chain fetchUser(false) into a flatMap over an API observable and
 * unwrap the response with !!, so a missing user reaches the subscriber as an onError. Follow and
 * unfollow work differently: they go through setFollowState, which uses a completion callback
 * instead of an Observable and throws at once when no user is signed in.
 */
package dorrorex.app.user

import dorrorex.app.api.StandardApiCall
import dorrorex.app.api.requests.FolloweeRequests
import dorrorex.app.api.requests.UserRequests
import dorrorex.app.widget.WidgetListLoader
import dorrorex.app.widget.WidgetListParser
import dorrorex.app.model.datastructures.PostConfiguration
import dorrorex.app.model.entities.Image
import dorrorex.app.model.entities.User
import dorrorex.app.model.enums.NotificationPreference
import dorrorex.app.model.ids.Id
import dorrorex.app.model.payment.ChargeSource
import dorrorex.app.model.payment.EbanxChargeSource
import dorrorex.app.model.payment.StripeChargeSource
import dorrorex.app.model.style.WidgetListController
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.DataService
import dorrorex.app.platform.Result
import dorrorex.app.api2.ApiResponse
import rx.Observable

/**
 * The data service used to manage user data, both for
 * the signed in user and for users whose data is being
 * inspected
 *
 * User instance Refreshable
 */
class UserRepository constructor(private val context: AppComponent): DataService {

    /**
     * Picks the endpoint by the runtime type of the source. Every source that is not an
     * EbanxChargeSource is cast to StripeChargeSource and sent to the Stripe request.
     */
    override fun addChargeSource(chargeSource: ChargeSource): Observable<ChargeSource> {
        return fetchUser(false).flatMap { user ->
            val call = if (chargeSource is EbanxChargeSource) {
                context.getApiClient().observe(UserRequests.addEbanxChargeSource(user, chargeSource).build())
            } else {
                context.getApiClient().observe(UserRequests.addStripeChargeSource(user, chargeSource as StripeChargeSource).build())
            }
            call
        }.map { it.response!! }
    }

    override fun clearLargeAvatar(): Observable<User> {
        return fetchUser(false).flatMap {
            context.getApiClient().observe(UserRequests.clearLargeAvatar(it).build())
        }.map { it.response!! }
    }

    override fun followUser(followeeId: Id, completion: (Result<User>) -> Unit) {
        setFollowState(true, followeeId, completion)
    }

    /**
     * With refresh false the entity loader is asked for the user without a refresh. When the user
     * service has no signed-in user, this returns an error Observable instead of throwing, so
     * callers that chain on it fail through onError.
     */
    override fun fetchUser(refresh: Boolean): Observable<User> {
        val userId = context.getUserService().getUser()?.id ?:
        return Observable.error(IllegalStateException("userId must not be null at this point"))

        return context.getEntityLoader().getEntity<User>(userId, refresh)
    }

    /**
     * Builds a widget list loader for the path ui/users/{userId}, with responses parsed by
     * WidgetListParser.
     */
    override fun getExpert(userId: Id): WidgetListController {
        return WidgetListLoader(context, StandardApiCall.get("ui/users/$userId").withObjectFactory(WidgetListParser(context.getAppContext())).build())
    }

    /**
     * Same as getExpert, but for the path ui/users/{userId}/posts.
     */
    override fun getExpertCached(userId: Id): WidgetListController {
        return WidgetListLoader(context, StandardApiCall.get("ui/users/$userId/posts").withObjectFactory(WidgetListParser(context.getAppContext())).build())
    }

    /**
     * Sends the importFacebookAvatar request for the current user and emits the Image from the
     * response.
     */
    override fun getSports(): Observable<Image> {
        return fetchUser(false).flatMap {
            context.getApiClient().observe(UserRequests.importFacebookAvatar(it).build())
        }.map { it.response!! }
    }

    /**
     * The token may be null and is passed straight into the request.
     */
    override fun getPostConfiguration(facebookToken: String?): Observable<PostConfiguration> {
        return fetchUser(false).flatMap {
            context.getApiClient().observe(UserRequests.getPostConfiguration(it, facebookToken).build())
        }.map { it.response!! }
    }

    override fun unfollowUser(followeeId: Id, completion: (Result<User>) -> Unit) {
        return setFollowState(false ,followeeId, completion)
    }

    /**
     * Reads the cached user straight from the user service rather than through fetchUser, so
     * nothing is loaded or refreshed first. The images are sent only by their ids, and null images
     * send null ids.
     */
    override fun registerUser(avatar: Image?, banner: Image?,
                              avatarCaption: String?, bannerCaption: String?,
                              firstName: String?, lastName: String?, email: String?,
                              bio: String?, location: String?): Observable<User> {
        val user = context.getUserService().getUser() ?: return Observable.error(IllegalStateException("user is not loaded"))
        return context.getApiClient().observe(UserRequests.updateProfile(
                user,
                avatar?.id, avatarCaption, banner?.id, bannerCaption,
                firstName, lastName, email, bio, location
        ).build()).map { it.response!! }
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    override fun release() {

    }

    /** Follows (addFollowing) or unfollows the given user on behalf of the signed in user. */
    private fun setFollowState(addFollowing: Boolean, followeeId: Id,
                               completion: (Result<User>) -> Unit) {
        // Throws on the caller's thread before any request is made, and in that case completion is
        // never called.
        val userId = context.getUserService().getUser()?.id ?: throw IllegalStateException("There is no user signed in.")

        // addFollowing true picks addFollowee, false picks removeFollowee; followUser passes
        // true and unfollowUser false.
        val request = if (addFollowing) {
            FolloweeRequests.addFollowee(followeeId, userId)
        } else {
            FolloweeRequests.removeFollowee(followeeId, userId)
        }

        // Runs the request asynchronously. A failure is passed on as Result.Failure with its
        // exception, and a success as Result.Success with the non-null User.
        context.getApiClient().execute(request) {
            when(it) {
                is ApiResponse.ApiFailure<User> -> {
                    completion(Result.Failure(it.exception))
                }

                is ApiResponse.ApiSuccess<User> -> {
                    completion(Result.Success(it.response!!))
                }
            }
        }
    }


    /**
     * Each entry becomes two boolean parameters. For a key "likes", IMMEDIATELY sends
     * likes.enabled=true and likes.pushEnabled=true, IN_THE_APP sends enabled=true and
     * pushEnabled=false, and any other preference sends both as false. An empty map sends the
     * request with no such parameters.
     */
    override fun updateFields(changes: Map<String, NotificationPreference>): Observable<User> {
        return fetchUser(false).flatMap { user ->
            val builder = UserRequests.updateNotificationSettings(user)
            changes.forEach { (name, status) ->
                builder.withParam("$name.enabled", status == NotificationPreference.IMMEDIATELY
                        || status == NotificationPreference.IN_THE_APP)
                        .withParam("$name.pushEnabled", status == NotificationPreference.IMMEDIATELY)
            }
            // Emits the user fetched before the update, not the server's response, so the caller's
            // User does not reflect the new settings.
            context.getApiClient().observe(builder.build()).map { user }
        }
    }
}
