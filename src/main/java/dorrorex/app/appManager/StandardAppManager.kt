/*
 * Implements ShareService around one AppComponent. The remote configuration is fetched through the
 * API client, cached in memory after the first emission and mirrored into preferences. Share
 * requests are passed to the API client. Requested permissions are tracked in memory.
 * getLinkTarget turns a URI into an AppLink without network: it trims the path, checks scheme and
 * host against DeepLinkConfig, then dispatches on up to five path segments through referenceFor
 * and its expert, post and user helpers. resolveLink goes through BranchLinkResolver, and a
 * successful app link applies its coupon and referrer to the user service before the caller's
 * completion runs.
 */
package dorrorex.app.appManager

import android.content.ComponentName
import android.net.Uri
import dorrorex.app.api.requests.ExternalSharesRequests
import dorrorex.app.api.requests.RemoteConfigurationRequests
import dorrorex.app.model.AppLink
import dorrorex.app.model.Reference
import dorrorex.app.model.datastructures.RemoteConfiguration
import dorrorex.app.model.datastructures.SharingData
import dorrorex.app.model.ids.Id
import dorrorex.app.model.ids.IdType
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.platform.ActionCallback
import dorrorex.app.platform.AppComponent
import dorrorex.app.platform.DeepLink
import dorrorex.app.platform.Result
import dorrorex.app.platform.ShareService
import dorrorex.app.platform.TaggedTree
import rx.Observable

class StandardAppManager(val context: AppComponent) : ShareService {

    /**
     * Built once at construction; getLinkTarget reads only its webHosts and customSchemes.
     */
    private val routingRules = DeepLinkConfig(
        context.appConfiguration.supportedURLSchemes,
        context.appConfiguration.supportedWebHosts)

    /**
     * Stays null until saveConfiguration runs after a successful fetch.
     */
    var _remoteConfiguration: RemoteConfiguration? = null
    override fun getRemoteConfiguration(): Observable<RemoteConfiguration> {
            val value = _remoteConfiguration
            // With a cached value, the Observable emits it at once with no request; otherwise each
            // subscription starts a request, and doOnNext fills the cache as a side effect of
            // subscribing.
            return if (value != null) Observable.just(value) else context.apiClient
                    .observe(RemoteConfigurationRequests.configuration(RemoteConfiguration.Companion))
                    .map(ResultValueMapper)
                    .doOnNext { saveConfiguration(it) }
        }

    /**
     * The completion receives a Result through SharingResultCallback; the returned ActionCallback
     * is whatever apiClient.execute gives back.
     */
    override fun shareTo(id: String, destination: ComponentName, completion: (Result<SharingData>) -> Unit): ActionCallback? {
        return context.apiClient.execute(
                ExternalSharesRequests.externalShares(id, destination),
                SharingResultCallback(completion))
    }

    /**
     * Only the link resolver holds releasable state here.
     */
    override fun release() { deepLinkHandler.release() }

    override fun getLinkTarget(url: Uri): AppLink? {

        // A null path becomes empty, so endIndex is -1 and the trimming loop never runs.
        val path = url.path ?: ""
        var position = 0
        var endIndex = path.length - 1
        var startFound = false

        // strips leading and trailing slashes from the path
        while (position <= endIndex) {
            // Scans forward from the start until a non-slash is found, then backward from the end.
            // For "//a/b/" position ends at 2 and endIndex at 4, leaving "a/b"; for "///" position
            // passes endIndex and the slice is empty.
            val checkSymbol = if (!startFound) position else endIndex
            val isSymbolSlash = path[checkSymbol] == '/'

            if (!startFound) if (!isSymbolSlash) startFound = true else position++
            else if (!isSymbolSlash) break else endIndex--
        }

        // An empty trimmed path gives an empty list. Inner doubled slashes keep empty segments, so
        // "a//b" splits to ["a", "", "b"], and pathPart1 then becomes null.
        var pathExistingParts = path.slice(position..endIndex).emptyToNull()?.split('/')?.toMutableList() ?: mutableListOf()

        // Scheme and host are lowercased before lookup, so routingRules entries only match if they
        // are lowercase.
        val scheme = url.scheme?.lowercase()?.emptyToNull()
        if (scheme != null) {
            val host = url.host?.lowercase()?.emptyToNull()
            when (scheme) {
                "http", "https" -> if (host == null || !routingRules.webHosts.contains(host)) return null
                else -> {
                    if (!routingRules.customSchemes.contains(scheme)) return null
                    if (host != null) pathExistingParts.add(0, host)
                }
            }
        }
        else if (url.isAbsolute) return null

        // At most one leading segment found in SPORT_TYPES is dropped, and the rest is routed as
        // if it were absent.
        if (DeepLinkConfig.SPORT_TYPES.contains(pathExistingParts.firstOrNull())) pathExistingParts.removeAt(0)

        // Passed as a lambda so only the experts/experiences route reads the query.
        val queryParam: (String) -> String? = { url.getQueryParameter(it) }
        // Segments past the fifth are ignored. Parts 1–4 become null when empty; part 0 cannot be
        // empty after trimming or host insertion.
        val pathPart0 = pathExistingParts.firstOrNull()
        val pathPart1 = pathExistingParts.getOrNull(1)?.emptyToNull()
        val pathPart2 = pathExistingParts.getOrNull(2)?.emptyToNull()
        val pathPart3 = pathExistingParts.getOrNull(3)?.emptyToNull()
        val pathPart4 = pathExistingParts.getOrNull(4)?.emptyToNull()

        // An empty path links to the app root. An unrecognised route makes the whole result null
        // instead of falling back to the root.
        val reference = if (pathPart0 == null) Reference.NoReference.instance
            else referenceFor(pathPart0, pathPart1, pathPart2, pathPart3, pathPart4, queryParam) ?: return null

        // Query parameters "c" and "r" fill the remaining AppLink fields; "r" goes through
        // toUserId and is dropped when that returns null.
        return AppLink(reference,
                url.getQueryParameter("c")?.emptyToNull(),
                url.getQueryParameter("r")?.let { DeepLinkConfig.toUserId(it) })
    }

    private fun referenceFor(
            pathPart0: String,
            pathPart1: String?,
            pathPart2: String?,
            pathPart3: String?,
            pathPart4: String?,
            queryParam: (String) -> String?): Reference? {
        // Routes that carry an id are tried first, and only when a second segment exists. A
        // matched route returns its helper's result even when that is null, so "/users/x" never
        // reaches the second table. Names absent here fall through.
        if (pathPart1 != null) {
            when (pathPart0) {
                "experts" -> return expertsReference(pathPart1, pathPart2, pathPart3, pathPart4)
                "users", "user" -> return userReference(pathPart1, pathPart2)
                "posts", "post" -> return postReference(pathPart1, pathPart2)
                "places", "spot", "spots" -> return pathPart1.emptyToNull()?.let { Reference.PlaceReference(Id(it, IdType.PLACE)) }
                "comments", "comment" -> return pathPart1.emptyToNull()?.let { Reference.CommentReference(Id(it, IdType.COMMENT)) }
            }
        }
        // Keyed on the first segment alone. So "/spots" with no id gives the placeholder,
        // "/spots/9" a place, and "/posts" with no id gives null.
        when (pathPart0) {
            "app", "home" -> return Reference.NoReference.instance
            "settings" -> return when (pathPart1) { "profile" -> Reference.ProfileReference.ProfileNoReference.instance
                else -> Reference.ProfileReference.instance }
            "notifications" -> return Reference.FeedReference.instance
            "feed" -> return Reference.SearchReference.instance
            "explore", "people", "spots" -> return Reference.PlaceholderReference.instance
            "experts", "experiences" -> return Reference.ExperiencesReference(queryParam("atWidgetGroupId")?.emptyToNull())
            "invite" -> return Reference.RouteRoot.RouteNoReference.instance
            "terms-of-service" -> return Reference.RouteRoot.RouteListReference.instance
            "privacy-policy" -> return Reference.RouteRoot.RouteDetailReference.instance
            "acknowledgements" -> return Reference.RouteRoot.RouteEditReference.instance
            "feedback" -> return Reference.RouteRoot.RouteSearchReference.instance
            else -> return null
        }
    }

    private fun expertsReference(pathPart1: String, pathPart2: String?, pathPart3: String?, pathPart4: String?): Reference? {
        // Under "management", any third segment not listed, including none, maps to
        // ExperienceRoot. Under "settings", an unknown fourth segment maps to the generic detail
        // reference.
        if (pathPart1 == "management") when (pathPart2) {
            "schedule" -> return Reference.ExperienceRoot.ExperienceListReference.instance
            "broadcasts" -> return Reference.ExperienceRoot.ExperienceNoReference.instance
            "settings" -> return when (pathPart3) {
                "profile" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailInfoReference.instance
                "session" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailSessionsReference.instance
                "location" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailReviewsReference.instance
                "availability" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailPricesReference.instance
                "photo" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailBookingReference.instance
                "payout" -> when (pathPart4) {
                    "ebanx" -> Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailNoReference.instance
                    else -> Reference.ExperienceRoot.ExperienceDetailReference.instance
                }
                else -> Reference.ExperienceRoot.ExperienceDetailReference.instance
            }
            else -> return Reference.ExperienceRoot.instance
        }
        // Otherwise pathPart1 is an expert id; if toExpertId rejects it, the link is null. For
        // example "/experts/abc/reviews/new" yields ExpertReviewCreationReference when "abc"
        // converts.
        when (pathPart2) {
            "bookings" -> return when (pathPart3) {
                "new" -> DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference.ExpertNoReference.ExpertCreationReference(it) }
                else -> DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference(it) }
            }
            "reviews" -> return when (pathPart3) {
                "new" -> DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference.ExpertReviewsReference.ExpertReviewCreationReference(it) }
                else -> DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference.ExpertReviewsReference(it)  }
            }
            "sharing" -> return DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference.ExpertSharingReference(it) }
            else -> return DeepLinkConfig.toExpertId(pathPart1)?.let { Reference.ExpertReference(it) }
        }
    }

    /**
     * "new" is checked before id conversion, so "/posts/new" never reaches toPostId.
     */
    private fun postReference(pathPart1: String, pathPart2: String?): Reference? {
        return when (pathPart1) {
            "new" -> Reference.PostReference.PostNoReference.instance
            else -> when (pathPart2) {
                "likes" -> DeepLinkConfig.toPostId(pathPart1)?.let { Reference.PostReference.LikesReference(it) }
                else -> DeepLinkConfig.toPostId(pathPart1)?.let { Reference.PostReference(it) }
            }
        }
    }

    /**
     * An absent or unrecognised third segment gives the plain user reference. Every branch returns
     * null when toUserId rejects the id.
     */
    private fun userReference(pathPart1: String, pathPart2: String?): Reference? {
        return when (pathPart2) {
            "posts" -> DeepLinkConfig.toUserId(pathPart1)?.let { Reference.UserReference.PostsReference(it) }
            "followees" -> DeepLinkConfig.toUserId(pathPart1)?.let { Reference.UserReference.FolloweesReference(it) }
            "followers" -> DeepLinkConfig.toUserId(pathPart1)?.let { Reference.UserReference.FollowersReference(it) }
            "media" -> DeepLinkConfig.toUserId(pathPart1)?.let { Reference.UserReference.MediaReference(it) }
            else -> DeepLinkConfig.toUserId(pathPart1)?.let { Reference.UserReference(it) }
        }
    }

    /**
     * In memory only, so it lasts as long as this manager and is not persisted.
     */
    private val requestedPermissions = mutableSetOf<String>()
    override fun wasPermissionRequested(permission: String): Boolean { return permission in requestedPermissions }
    override fun markPermissionRequested(permission: String) { requestedPermissions.add(permission) }

    /**
     * Failures and non-app deep links pass through unchanged. For app links, the coupon and
     * referrer are applied before completion sees the result.
     */
    override fun resolveLink(url: Uri, completion: (Result<DeepLink>) -> Unit): ActionCallback? {
        val wrappedCallback: (Result<DeepLink>) -> Unit = { result ->
            if (result is Result.Success) {
                val value = result.value
                if (value is DeepLink.AppDeepLink) {
                    applyIdentity(value.link)
                }
            }
            completion(result)
        }
        return deepLinkHandler.resolveLink(url, wrappedCallback)
    }

    /**
     * Created at construction with the same AppComponent and shared by resolveLink and release.
     */
    private val deepLinkHandler = BranchLinkResolver(context)

    /**
     * The in-memory cache is updated first. The five fields are then written under fixed
     * "AppConfigurationManager_" keys, which any reader of these preferences must match exactly.
     */
    private fun saveConfiguration(remoteConfiguration: RemoteConfiguration) {
        _remoteConfiguration = remoteConfiguration
        context.preferences.edit()
                .putString("AppConfigurationManager_stripeKey", remoteConfiguration.stripeKey)
                .putString("AppConfigurationManager_expertsSharingActionTitle", remoteConfiguration.expertsSharingActionTitle)
                .putString("AppConfigurationManager_expertsSharingActionIntent", remoteConfiguration.expertsSharingActionIntent)
                .putString("AppConfigurationManager_expertSharingActionTitle", remoteConfiguration.expertSharingActionTitle)
                .putString("AppConfigurationManager_expertSharingActionIntent", remoteConfiguration.expertSharingActionIntent)
                .apply()
        LOG.d("saved appConfiguration: $remoteConfiguration")
    }

    /**
     * Only values present on the link are applied, and the referrer is passed as its Id's
     * identifier.
     */
    private fun applyIdentity(link: AppLink) { context.userService.apply {
        link.couponCode?.let { setCoupon(it) }
        link.referringUserId?.let { setReferrer(it.identifier) }
    } }

    companion object {

        private val LOG = TaggedTree("StandardAppManager")

        /**
         * Exposes the same tagged logger to other code in the module.
         */
        internal fun logger() = LOG
    }
}
