/*
 * Routes app-level navigation requests (store page, legal and settings screens, feedback,
 * permission requests, system notification settings and incoming links) to activities and app
 * services reached through the AppComponent. Incoming links go through openLinkWithCallback.
 * Signed-out users are handed to the URI opener. A task-root activity other than HomeActivity is
 * replaced by HomeActivity carrying the link. Otherwise the link is resolved by the share service,
 * and the companion's handleNavigation turns the resulting DeepLink into a screen inside the app
 * or an external handler. The handler built from the component's looper is used to post completion
 * callbacks rather than run them inline.
 */
package dorrorex.app.appInterface

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager.MATCH_DEFAULT_ONLY
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import dorrorex.app.R
import dorrorex.app.appInterface.legal.AcknowledgementsFragment
import dorrorex.app.appInterface.legal.PrivacyPolicyFragment
import dorrorex.app.appInterface.legal.TermsOfServiceFragment
import dorrorex.app.appInterface.home.HomeActivity
import dorrorex.app.appInterface.settings.SettingsFragment
import dorrorex.app.interfaces.AppComponent
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.LinkNavigator
import dorrorex.app.model.Reference
import dorrorex.app.platform.DeepLink
import dorrorex.app.platform.Result
import dorrorex.app.platform.TaggedTree

/**
 * Holds the AppComponent for its whole lifetime; every service, navigator and resource used below
 * is read from it when a call is made, not cached.
 */
class StandardAppInterface(private val appContext: AppComponent): LinkNavigator {

    /**
     * Posts link callbacks onto the component's looper, so a callback runs after the current call
     * has returned and after any startActivity or finish issued just before it.
     */
    private val handler = Handler(appContext.looper)

    /**
     * Opens the app's store listing, starting new tasks because the presenter may be any Context
     * rather than an Activity.
     */
    override fun showAbout(presenter: Context) {
        try {
            val appPackageName = "dorrorex.app"
            // The market: scheme needs an installed store app; if no activity matches,
            // startActivity throws ActivityNotFoundException and the catch below retries with an
            // https page.
            presenter.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
            ).addFlags(FLAG_ACTIVITY_NEW_TASK))
        } catch(ex: ActivityNotFoundException){
            log.e(ex, "could not open store app, trying web adress")

            val appPackageName = "dorrorex.app"
            presenter.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            ).addFlags(FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Subscribes to the deep-link source; each notification it emits starts LinkHandlingActivity
     * with the notification URL as the intent data. Every call adds a new subscription.
     */
    override fun refresh(){
        appContext.deepLinkSource.observe().subscribe { notification ->
            val context = appContext.appContext
            // Started from the application context rather than an Activity, which is why
            // FLAG_ACTIVITY_NEW_TASK is added.
            context.startActivity(Intent(context, LinkHandlingActivity::class.java)
                    .setData(notification.url)
                    .addFlags(FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun showLicenses(presenter: Context) {
        // GenericFragmentActivity receives the fragment to show as a Class extra under
        // "fragment_class"; this call passes the acknowledgements fragment.
        presenter.startActivity(Intent(presenter, GenericFragmentActivity::class.java).putExtra("fragment_class", AcknowledgementsFragment::class.java))
    }

    /**
     * Clears the entity registry and logs the user out, in that order, before calling the URI
     * opener with no URI, so whatever the opener shows starts from a signed-out state.
     */
    override fun showSettings(presenter: Activity) {
        appContext.entityRegistry.clear()
        appContext.userService.logOut()

        appContext.uriOpener.openUri(null, presenter)
    }

    override fun showHelp(presenter: Context) {
        presenter.startActivity(Intent(presenter, GenericFragmentActivity::class.java).putExtra("fragment_class", SettingsFragment::class.java))
    }

    /**
     * Delegates permission requests to FacebookHandlingActivity, started for a result so the
     * presenter gets requestCode back in onActivityResult.
     */
    override fun requestPermissions(permissions: Set<String>, requestCode: Int, presenter: Activity) {
        // putStringArrayListExtra needs an ArrayList, so the set is copied under "scopes" in the
        // set's iteration order.
        presenter.startActivityForResult(Intent(presenter, FacebookHandlingActivity::class.java)
                .putStringArrayListExtra("scopes", ArrayList(permissions)), requestCode)
    }

    override fun showFeedback(presenter: Context) {
        com.uservoice.uservoicesdk.UserVoice.launchUserVoice(presenter)
    }

    override fun showTerms(presenter: Context) {
        presenter.startActivity(Intent(presenter, HomeActivity::class.java))
    }

    override fun showPrivacy(presenter: Context) {
        presenter.startActivity(Intent(presenter, GenericFragmentActivity::class.java).putExtra("fragment_class", PrivacyPolicyFragment::class.java))
    }

    override fun showSupport(presenter: Context) {
        presenter.startActivity(Intent(presenter, GenericFragmentActivity::class.java).putExtra("fragment_class", TermsOfServiceFragment::class.java))
    }

    /**
     * When track is true the URL is reported to the account service before any navigation. The
     * callback, if given, is invoked after navigation has been started.
     */
    override fun openLinkWithCallback(url: Uri, presenter: Activity, track: Boolean, callback: (()->Unit)?){
        if(track){
            appContext.accountService.openUri(url)
        }

        if(appContext.userService.isLoggedIn()) {
            // A presenter that is the only activity in its task and is not HomeActivity is
            // replaced. HomeActivity is started with the URL as data, and the presenter finishes,
            // leaving HomeActivity in its place.
            if(presenter.isTaskRoot && presenter !is HomeActivity){
                val intent = Intent(presenter, HomeActivity::class.java)
                intent.data = url
                presenter.startActivity(intent)
                presenter.finish()

                handler.post {
                    callback?.invoke()
                }
            } else {
                // Assigned only after resolveLink returns; the resolve callback reads it at call
                // time, so it sees the dialog if one was shown by then.
                var waitingDialog: ProgressDialog? = null

                // Navigates only for a successful resolution, but invokes the caller's callback
                // for both success and failure.
                val next = { result: Result<DeepLink> ->
                    if(result is Result.Success){
                        handleNavigation(this, result.value, presenter)
                    }

                    callback?.invoke()
                }

                // Once the link is resolved, close the waiting dialog first (if shown) and navigate afterwards
                val who = this.appContext.shareService.resolveLink(url){ result ->
                    val dialog = waitingDialog
                    // The dismiss listener is set before dismiss() so that next runs from the
                    // dismissal, after the dialog is gone.
                    if(dialog != null){
                        dialog.setOnDismissListener { next(result) }
                        dialog.dismiss()
                    } else {
                        next(result)
                    }
                }

                // A non-null result from resolveLink means the resolution is still pending. An
                // indeterminate, cancelable progress dialog is then shown. Cancelling it calls
                // onComplete on that result and invokes the callback.
                if(who != null){
                    waitingDialog = ProgressDialog.show(presenter, null, appContext.resources.getString(R.string.status__opening), true, true, DialogInterface.OnCancelListener{
                        who.onComplete()
                        callback?.invoke()
                    })
                }
            }
        } else {
            // Signed-out users skip link resolution; the raw URL goes straight to the URI opener,
            // and the callback is posted afterwards.
            appContext.uriOpener.openUri(url, presenter)

            handler.post {
                callback?.invoke()
            }
        }
    }

    companion object {
        /**
         * Maps a resolved DeepLink to navigation. App links open an in-app screen chosen by their
         * location. Other links are sent to external activities that can view the URI.
         */
        private fun handleNavigation(appInterface: StandardAppInterface, deepLink: DeepLink, context: Context){
            when (deepLink) {
                is DeepLink.AppDeepLink -> {
                    // A coupon code takes precedence: when couponCode is non-null the coupon is
                    // redeemed, and the location is handled only in the run block.
                    deepLink.link.let { link ->
                        link.couponCode
                                ?.let { code ->
                                    appInterface.appContext.expertNavigator.redeemCoupon(code, context)
                                } ?: run {
                                    // Read at navigation time, so the ids below reflect whoever is
                                    // signed in when the link resolves.
                                    val user = appInterface.appContext.userService.user

                                    // The signed-in user's expert id, or null when there is no
                                    // user or the user has no expert; every ExperienceRoot branch
                                    // depends on it.
                                    val pictureId = user
                                            ?.expert
                                            ?.id

                                    val userId = user?.id

                                    // Branches are tested top to bottom and only the first
                                    // matching type runs, so the order of these is checks matters
                                    // wherever one reference type extends another.
                                    when (val location = link.location) {
                                        is Reference.NoReference -> {
                                            startHome(context)
                                        }
                                        is Reference.CommentReference -> {
                                            appInterface.appContext.dialogs.openComment(location.commentId, context)
                                        }
                                        is Reference.ExperiencesReference -> {
                                            appInterface.appContext.expertNavigator.openWidgetGroup(location.widgetGroupId, context)
                                        }
                                        is Reference.ExpertReference -> {
                                            appInterface.appContext.expertNavigator.openExpertEdit(location.expertId, context)
                                        }
                                        is Reference.ExpertReference.ExpertNoReference.ExpertCreationReference -> {
                                            appInterface.appContext.expertNavigator.openBookingSession(location.expertId, context)
                                        }
                                        is Reference.ExpertReference.ExpertReviewsReference -> {
                                            appInterface.appContext.expertNavigator.openExpertDetails(location.expertId, context)
                                        }
                                        is Reference.ExpertReference.ExpertReviewsReference.ExpertReviewCreationReference -> {
                                            appInterface.appContext.expertNavigator.openExpertRatings(location.expertId, null, context)
                                        }
                                        is Reference.ExpertReference.ExpertSharingReference -> {
                                            appInterface.appContext.expertNavigator.openWithoutSharing(location.expertId, context)
                                        }
                                        is Reference.ExperienceRoot -> {
                                            // Example: a user without an expert profile gets
                                            // expert settings here, while the nested experience
                                            // branches below do nothing for that user.
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openExpertOverview(pictureId, context)
                                            } else {
                                                appInterface.appContext.expertNavigator.openExpertSettings(context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceNoReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openBroadcastSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceListReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openCalendarSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openPricingSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailInfoReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openProfileSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailSessionsReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openAboutExpert(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailReviewsReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openLocationSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailPricesReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openAvailabilitySettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailBookingReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openPhotoSettings(pictureId, context)
                                            }
                                        }
                                        is Reference.ExperienceRoot.ExperienceDetailReference.ExperienceDetailNoReference -> {
                                            if (pictureId != null) {
                                                appInterface.appContext.expertNavigator.openAvailabilityCalendar(pictureId, context)
                                            }
                                        }
                                        is Reference.PlaceholderReference -> {
                                            appInterface.appContext.dialogs.openExplore(context)
                                        }
                                        is Reference.SearchReference -> {
                                            appInterface.appContext.dialogs.openFeed(context)
                                        }
                                        is Reference.FeedReference -> {
                                            if (userId != null) {
                                                // Opens the signed-in user's own id; with no user
                                                // signed in, nothing happens.
                                                appInterface.appContext.navigator.open(userId, context)
                                            }
                                        }
                                        is Reference.RouteRoot.RouteListReference -> {
                                            // These route references reuse this class's own screen
                                            // methods, which start activities without
                                            // FLAG_ACTIVITY_NEW_TASK, so the context passed in is
                                            // expected to be able to start them.
                                            appInterface.showSupport(context)
                                        }
                                        is Reference.RouteRoot.RouteDetailReference -> {
                                            appInterface.showPrivacy(context)
                                        }
                                        is Reference.RouteRoot.RouteNoReference -> {
                                            startHome(context)
                                        }
                                        is Reference.RouteRoot.RouteEditReference -> {
                                            appInterface.showLicenses(context)
                                        }
                                        is Reference.RouteRoot.RouteSearchReference -> {
                                            appInterface.showFeedback(context)
                                        }
                                        is Reference.PlaceReference -> {
                                            startHome(context)
                                        }
                                        is Reference.PostReference -> {
                                            appInterface.appContext.dialogs.openPost(location.postId, context)
                                        }
                                        is Reference.PostReference.PostNoReference -> {
                                            appInterface.appContext.dialogs.openCreatePost(context)
                                        }
                                        is Reference.PostReference.LikesReference -> {
                                            appInterface.appContext.dialogs.openPostEdits(location.postId, context)
                                        }
                                        is Reference.ProfileReference -> {
                                            appInterface.showHelp(context)
                                        }
                                        is Reference.ProfileReference.ProfileNoReference -> {
                                            appInterface.appContext.itemActionHandler.showHelp(context)
                                        }
                                        is Reference.UserReference -> {
                                            appInterface.appContext.itemActionHandler.openItem(location.userId, context)
                                        }
                                        is Reference.UserReference.FolloweesReference -> {
                                            appInterface.appContext.itemActionHandler.removeItem(location.userId, context)
                                        }
                                        is Reference.UserReference.FollowersReference -> {
                                            appInterface.appContext.itemActionHandler.shareItem(location.userId, context)
                                        }
                                        is Reference.UserReference.MediaReference -> {
                                            appInterface.appContext.itemActionHandler.editItem(location.userId, context)
                                        }
                                        is Reference.UserReference.PostsReference -> {
                                            appInterface.appContext.itemActionHandler.deleteItem(location.userId, context)
                                        }
                                    }
                                }
                    }

                    // Makes the AppDeepLink branch evaluate to Unit instead of the value of the
                    // let chain.
                    Unit
                }
                is DeepLink.OtherDeepLink -> {
                    val uri = deepLink.uri

                    // Implicit VIEW intent for the URI; it is narrowed to a specific package below
                    // so that this app is never offered as a handler.
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    val packageManager = context.packageManager
                    // Only handlers with a package name, excluding this app itself
                    val list = packageManager.queryIntentActivities(intent, MATCH_DEFAULT_ONLY)
                            .filter { !it.activityInfo?.packageName.isNullOrEmpty() }
                            .filter { it.activityInfo?.packageName?.let { packageName -> packageName != appInterface.appContext.appContext.packageName } ?: false }

                    // Example: zero matches only logs; one match starts that package directly
                    // without a chooser; three matches A, B, C open a chooser built on A's intent,
                    // with B and C added as initial intents.
                    when(list.size){
                        0 -> log.e("Cannot open external URL: $uri")
                        1 -> {
                            // The filters above keep only entries whose activityInfo has a
                            // non-empty package name, so the non-null assertion holds for every
                            // remaining entry.
                            val info = list.first().activityInfo!!

                            intent.setPackage(info.packageName)

                            try {
                                context.startActivity(intent)
                            } catch(ex: Exception){
                                log.e(ex, "Cannot open external URL: $uri")
                            }
                        }
                        else -> {
                            // Each target is a clone of the base intent so that setting a package
                            // on one does not change the others.
                            val initialTargets = list.map { info ->
                                val targetIntent = (intent.clone() as Intent)
                                targetIntent.setPackage(info.activityInfo!!.packageName)

                                targetIntent
                            }.toMutableList()

                            try {
                                // removeAt(0) takes the first target as the chooser's main intent
                                // and leaves the remaining targets for EXTRA_INITIAL_INTENTS, so
                                // no package appears twice.
                                context.startActivity(Intent.createChooser(initialTargets.removeAt(0), null)
                                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, initialTargets.toTypedArray()))
                            } catch(ex: Exception){
                                log.e(ex, "Cannot open external URL: $uri")
                            }
                        }
                    }
                }
            }
        }

        /**
         * Starts HomeActivity the way a launcher would, with MAIN and LAUNCHER; NEW_TASK lets this
         * work from any Context, not just an Activity.
         */
        private fun startHome(context: Context){
            context.startActivity(Intent(context, HomeActivity::class.java)
                    .setAction(Intent.ACTION_MAIN)
                    .addFlags(FLAG_ACTIVITY_NEW_TASK)
                    .addCategory(Intent.CATEGORY_LAUNCHER))
        }

        /**
         * Shared logger for the companion's navigation code and for the instance methods, tagged
         * with the class name.
         */
        private val log = TaggedTree("StandardAppInterface")
    }

    /**
     * Opens the system app-details settings screen for this app, identified by a package: URI
     * built from the app's own package name.
     */
    override fun showNotifications(presenter: Context) {
        presenter.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", appContext.appContext.packageName, null)))
    }
}
