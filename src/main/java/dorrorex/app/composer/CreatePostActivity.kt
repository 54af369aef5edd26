/*
 * Drives the two-step post composer. onCreate builds the camera, gallery, upload and spot
 * services, restores the data and step, and shows the step fragment; it then either asks for a
 * sport or starts spot discovery. createPostData is the single current copy: fragments report
 * edits through callbacks to updateData with bind false, while changes made here go through
 * updateData with bind true so the shown fragment rebinds. Back presses go to registered handlers
 * first, newest first. submit waits on the media uploader's streams until every selected medium
 * has an entity id, then creates the post.
 */
package dorrorex.app.composer

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.facebook.AccessToken
import eu.callevo.fleet.android.KeyboardUtils
import eu.callevo.fleet.android.geo.GeoCoordinates
import dorrorex.app.api.requests.PostActionRequests
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.appComponent
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.model.Sport
import dorrorex.app.model.datastructures.CreatePostData
import dorrorex.app.model.entities.Spot
import dorrorex.app.model.entities.Post
import dorrorex.app.platform.LocationPermission
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.platform.observeOnMain
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Hosts the post composer: step 1 takes the media, rating and spot, step 2 the conditions, message
 * and sharing. Picks the sport first, finds the nearest spot, uploads the selected media in the
 * background and sends the post.
 */
class CreatePostActivity : AppCompatActivity(), PermissionDialogHost {

    /**
     * Saved as a Serializable in onSaveInstanceState and restored in onCreate, so a re-created
     * composer reopens on the same step.
     */
    enum class Step {
        RATING_LOCATION_AND_MEDIA,
        CONDITIONS_AND_SHARING
    }

    companion object {
        private const val REQUEST_SPORT = 1
        /**
         * Menu item ids and activity request codes are separate namespaces, so sharing the value 1
         * with REQUEST_SPORT causes no clash.
         */
        private const val MENU_NEXT = 1
        private const val REQUEST_LOCATION_PERMISSION = 2
    }

    private val logger = TaggedTree("CreatePostActivity")
    private val handlers = mutableListOf<PermissionDialogHost.PermissionHandler>()
    private val subscriptions = CompositeSubscription()
    /**
     * Kept apart from subscriptions so discoverSpot can cancel the previous discovery before it
     * starts a new one; onDestroy cancels it separately.
     */
    private var spotSubscription: Subscription? = null

    private var step = Step.RATING_LOCATION_AND_MEDIA
    private var createPostData = CreatePostData()
    /**
     * The last location reported by spot discovery; addSpot does nothing until one has arrived.
     */
    private var location: Location? = null

    private lateinit var contentView: ToolbarContainerLayout
    private lateinit var sportTitleView: SportTitleView
    private val mediaServerStatusService = MediaServerStatusHolder()
    private lateinit var cameraService: StandardCameraService
    private lateinit var galleryService: GalleryService
    private lateinit var mediaUploader: PostMediaUploader
    private lateinit var spotDiscoveryService: SpotDiscoveryService
    private lateinit var keyboardListener: KeyboardUtils.KeyboardVisibilityListener

    override fun onCreate(savedInstanceState: Bundle?) {
        // The step fragments take their services in their constructors, so the fragment manager
        // must not recreate them from saved state; showStep builds them again.
        super.onCreate(null)
        val host = appComponent
        cameraService = StandardCameraService(this, mediaServerStatusService)
        galleryService = GalleryService(this)
        mediaUploader = PostMediaUploader(this, host.mediaUploader)
        spotDiscoveryService = SpotDiscoveryService(host.apiClient, host.locationProvider)

        contentView = ToolbarContainerLayout(this)
        setContentView(contentView)
        setSupportActionBar(contentView.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        sportTitleView = SportTitleView(contentView.toolbar.context)
        sportTitleView.setOnClickListener { pickSport() }
        contentView.toolbar.addView(sportTitleView)

        keyboardListener = KeyboardUtils.KeyboardVisibilityListener({ status ->
            currentFragment()?.bindTarget(status)
        }, this)
        keyboardListener.keyboardVisible = true
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)

        savedInstanceState?.getParcelable<CreatePostData>("data")?.let { createPostData = it }
        (savedInstanceState?.getSerializable("step") as Step?)?.let { step = it }
        // Shown after the saved data is restored, because the fragment receives the data through
        // its arguments.
        showStep(step)
        // Fetched only when the restored data has none. On failure it stays null, and step 2's
        // privacy items open nothing.
        if (createPostData.postConfiguration == null) {
            // Step 2's Facebook row offers the user's own sharing targets.
            subscriptions.add(host.dataService.getPostConfiguration(AccessToken.getCurrentAccessToken()?.token)
                    .observeOnMain()
                    .subscribe({ updateData(createPostData.copy(postConfiguration = it), true) },
                            { logger.w(it, "could not load the post configuration") }))
        }

        val sport = createPostData.sport
        if (sport == null) {
            pickSport()
        } else {
            // bind is false because the new fragment already got this data through its arguments;
            // the call still sets the sport title and the uploader's data.
            updateData(createPostData, false)
            discoverSpot(sport)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("data", createPostData)
        outState.putSerializable("step", step)
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // spotSubscription is not in subscriptions, so it needs its own cancel.
        spotSubscription?.unsubscribe()
        subscriptions.clear()
        cameraService.release()
    }

    override fun addHandler(handler: PermissionDialogHost.PermissionHandler) {
        // ConditionsAndSharingFragment adds its keyboard handler in onViewCreated and removes it
        // in onDestroyView.
        handlers.add(handler)
    }

    override fun removeHandler(handler: PermissionDialogHost.PermissionHandler) {
        handlers.remove(handler)
    }

    override fun onBackPressed() {
        // The newest handler is asked first; the first one that consumes the press ends it.
        if (handlers.reversed().any { it.handle(supportFragmentManager, this) }) {
            return
        }
        // Back on step 2 returns to step 1 instead of leaving the composer.
        if (step == Step.CONDITIONS_AND_SHARING) {
            showStep(Step.RATING_LOCATION_AND_MEDIA)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The title depends on the step, and showStep calls invalidateOptionsMenu so the menu is
        // rebuilt with the right one.
        menu.add(Menu.NONE, MENU_NEXT, Menu.NONE,
                if (step == Step.CONDITIONS_AND_SHARING) R.string.ttl_post else R.string.btn_next)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up goes through the same handlers and step logic as the back key.
            onBackPressed()
            true
        }
        MENU_NEXT -> {
            if (step == Step.CONDITIONS_AND_SHARING) submit() else next()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SPORT) {
            val sport = data?.getSerializableExtra("sport") as Sport?
            if (resultCode == Activity.RESULT_OK && sport != null) {
                // Conditions belong to a sport, so they are dropped when the sport changes.
                val conditions = if (sport == createPostData.sport) createPostData.conditions else setOf()
                updateData(createPostData.copy(sport = sport, conditions = conditions), true)
                // Example: changing from sport A to B drops A's conditions, while picking A again
                // keeps them. Either way, discovery restarts for the chosen sport.
                discoverSpot(sport)
            } else if (createPostData.sport == null) {
                // A post cannot be made without a sport.
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sport = createPostData.sport
        // Discovery runs again only when permission is now available; after a denial nothing
        // happens, so discoverSpot's request is not repeated in a loop.
        if (requestCode == REQUEST_LOCATION_PERMISSION && sport != null
                && appComponent.locationProvider.permission == LocationPermission.available) {
            discoverSpot(sport)
        }
    }

    /**
     * May be null right after showStep, since commit runs the transaction later, so callers use ?.
     * on it.
     */
    private fun currentFragment(): ComposerFragment? =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ComposerFragment?

    private fun showStep(newStep: Step) {
        step = newStep
        val fragment = when (newStep) {
            Step.RATING_LOCATION_AND_MEDIA -> PostComposerFragment(cameraService, galleryService, mediaServerStatusService, this).also {
                // bind is false because the change came from this fragment.
                it.onPostDataChanged = { data -> updateData(data, false) }
                // The gallery callback opens AddSpotDialog through addSpot.
                it.onGalleryClicked = { addSpot() }
                it.onFullscreenChanged = { fullscreen ->
                    contentView.toolbar.visibility = if (fullscreen) View.GONE else View.VISIBLE
                    contentView.toolbarShadowView.visibility = contentView.toolbar.visibility
                }
            }
            Step.CONDITIONS_AND_SHARING -> ConditionsAndSharingFragment(this).also {
                it.dataChangedListener = { data -> updateData(data, false) }
            }
        }
        // Each step gets a fresh fragment, which reads the current data from this argument in
        // onViewCreated.
        fragment.arguments = Bundle().apply { putParcelable("data", createPostData) }
        // Replacing destroys the previous step's fragment; for ConditionsAndSharingFragment, its
        // onDestroyView then removes its back handler and subscriptions.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        // Reset to visible, so leaving step 1 in fullscreen does not keep the toolbar hidden on
        // step 2.
        contentView.toolbar.visibility = View.VISIBLE
        contentView.toolbarShadowView.visibility = View.VISIBLE
        invalidateOptionsMenu()
    }

    /**
     * Keeps the data and starts uploading newly selected media; when bind is true the shown step
     * gets the data too.
     */
    private fun updateData(data: CreatePostData, bind: Boolean) {
        createPostData = data
        data.sport?.let { sportTitleView.setSport(it) }
        sportTitleView.requestLayout()
        // Every change reaches the uploader, including each edit of the message.
        mediaUploader.setPostData(data)
        if (bind) {
            // A fragment that exists but has no view yet is skipped; it reads the data from its
            // arguments instead.
            currentFragment()?.takeIf { it.view != null }?.bindPostData(data)
        }
    }

    private fun pickSport() {
        startActivityForResult(Intent(this, GenericFragmentActivity::class.java)
                .putExtra("fragment_class", SportPickerFragment::class.java), REQUEST_SPORT)
    }

    /**
     * Follows the device location and takes the nearest spot of the sport, unless the user picked
     * one.
     */
    private fun discoverSpot(sport: Sport) {
        spotSubscription?.unsubscribe()
        // When permission is denied or unknown it is requested and discovery stops here;
        // onRequestPermissionsResult calls back in once it is granted.
        when (appComponent.locationProvider.permission) {
            LocationPermission.available -> {}
            LocationPermission.denied, LocationPermission.unknown -> {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
                return
            }
            // Location is switched off, so the spot is left to the user.
            else -> return
        }
        spotSubscription = spotDiscoveryService.observeNearestSpot(sport)
                .observeOnMain()
                .subscribe({ (newLocation, spot) ->
                    location = newLocation
                    // Updates without a location are ignored, and a spot the user chose is never
                    // overwritten, though location is still recorded for addSpot. Example: after
                    // onSpotAdded sets spotHandPicked, later fixes keep the chosen spot id. A null
                    // spot clears spotId.
                    if (newLocation != null && !createPostData.spotHandPicked) {
                        updateData(createPostData.copy(
                                coordinates = GeoCoordinates(newLocation.latitude, newLocation.longitude),
                                spotId = spot?.id), true)
                    }
                }, {
                    // After an error the discovery ends until discoverSpot is called again.
                    logger.w(it, "could not discover a spot")
                })
    }

    /** Takes the spot the user added through AddSpotDialog in place of the nearest one. */
    fun onSpotAdded(spot: Spot) {
        // spotHandPicked stops discovery from replacing this spot with the nearest one.
        updateData(createPostData.copy(spotId = spot.id, spotHandPicked = true), true)
    }

    private fun addSpot() {
        // Without a known location the dialog is not shown, and nothing tells the user.
        val location = location ?: return
        AddSpotDialog().apply {
            arguments = Bundle().apply {
                putSerializable("sport", createPostData.sport)
                putParcelable("location", location)
            }
        }.show(supportFragmentManager, "AddSpotDialog")
    }

    /**
     * Asks for the rating first when there is none yet, then shows step 2.
     */
    private fun next() {
        if (createPostData.rating != null) {
            showStep(Step.CONDITIONS_AND_SHARING)
            return
        }
        RatingDialogFragment().also {
            it.arguments = Bundle().apply {
                putParcelable("data", createPostData)
                putSerializable("sport", createPostData.sport)
            }
            // The rated data is bound to step 1 before the step changes, and step 2 then gets it
            // through its arguments.
            it.onSelected = { data ->
                updateData(data, true)
                showStep(Step.CONDITIONS_AND_SHARING)
            }
        }.show(supportFragmentManager, "RatingDialogFragment")
    }

    /**
     * Waits until every selected medium is uploaded, then sends the post and closes the composer.
     */
    private fun submit() {
        // A retry from the error handler runs this whole method again, checks included, with a new
        // progress dialog.
        val host = appComponent
        val spot = createPostData.spotId?.let { host.entityRegistry.findEntity<Spot>(it, false) }
        // Empty content is checked before the spot, so an empty post shows the message rather than
        // the spot dialog.
        if (!createPostData.hasContent) {
            Toast.makeText(this, R.string.msg_postCannotBeSharedBecauseEmpty, Toast.LENGTH_LONG).show()
            return
        }
        if (spot == null) {
            // With no known spot the user is asked for one instead and must submit again.
            addSpot()
            return
        }
        val progress = ProgressDialog.show(this, null, getString(R.string.msg_sendingYourPost), true)
        // The leading null makes the check run at once, so a post whose media are all uploaded is
        // sent without waiting; each upload event runs the check again. A recorded failure of any
        // selected medium is thrown in doOnNext and ends the chain with an error, as an item on
        // errorSubject does. Example: with two images and one uploaded, the first check fails the
        // filter, and the second upload event lets it through to first.
        subscriptions.add(Observable.merge<Any?>(
                Observable.just<Any?>(null),
                mediaUploader.uploadedSubject,
                mediaUploader.errorSubject.flatMap { Observable.error<Any?>(it) })
                .doOnNext { (createPostData.selectedImages + createPostData.selectedVideos).forEach { mediaUploader.failures[it]?.let { throw it } } }
                .filter { (createPostData.selectedImages + createPostData.selectedVideos).all { it.entityId != null } }
                .first()
                .flatMap {
                    // first has already ended the upload streams, so the post is created only once
                    // per submit.
                    host.apiClient.observe(PostActionRequests.createPost(Post.DEFAULT_MARKER8, spot,
                            createPostData, AccessToken.getCurrentAccessToken()?.token).build())
                }
                .observeOnMain()
                .doOnTerminate { progress.dismiss() }
                .doOnUnsubscribe { progress.dismiss() }
                .subscribe({
                    // Sent only after the post is created, with the returned post and the Facebook
                    // setting of the configuration.
                    host.refreshEvents.onNext(TrackingEvents.PostTargetingEvent(createPostData.postConfiguration?.facebook, it.response.post, "Composer: Step 2"))
                    finish()
                }, errorHandler(onRetry = { submit() })::call))
    }
}
