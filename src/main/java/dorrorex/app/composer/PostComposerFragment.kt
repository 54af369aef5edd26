/*
 * Drives a post composer screen that combines a live camera preview, a media strip of gallery and
 * captured items, a rating and a spot, and keeps all of it in one CreatePostData value. User
 * actions come from ComposerLayout as observable streams that are subscribed in onViewCreated.
 * These handlers change createPostData, either by copying it or by changing item selectionIndex
 * values in place, and then hand it to updateCreatePostData, which rebinds the layout and informs
 * onPostDataChanged. Camera work goes through CameraController: it is opened in onResume, released
 * in onPause and reattached whenever the preview surface changes. Every subscription sits in one
 * CompositeSubscription that is cleared in onDestroyView.
 */
package dorrorex.app.composer

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import eu.callevo.fleet.android.KeyboardUtils.KeyboardVisibilityListener.Status as KeyboardStatus
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.datastructures.CreatePostData
import dorrorex.app.model.datastructures.PostCreationImage
import dorrorex.app.model.datastructures.PostCreationVideo
import dorrorex.app.model.entities.Spot
import dorrorex.app.model.enums.SurfaceEvent
import dorrorex.app.platform.PermissionDialogHost
import dorrorex.app.platform.TaggedTree
import dorrorex.app.platform.observeOnMain
import dorrorex.app.ui.extensions.hasPermission
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.File
import kotlin.concurrent.thread

internal class PostComposerFragment(
        private val cameraService: CameraController,
        private val galleryService: ComposerMediaSource,
        private val mediaServerStatusService: ComposerStateSource,
        private val navigationManager: PermissionDialogHost) : ComposerFragment() {

    companion object {
        /**
         * REQUEST_PICK_IMAGE serves two purposes: it is the activity request code for the picker
         * and also the permission request code for storage access, so both onActivityResult and
         * onRequestPermissionsResult match on it.
         */
        private const val REQUEST_PICK_IMAGE = 4
        private const val REQUEST_LOCATION_PERMISSION = 3

        private const val REQUEST_CAMERA_PERMISSION = 1
        private const val REQUEST_MICROPHONE_PERMISSION = 2
    }

    private val logger = TaggedTree("RatingLocationCameraFragment")

    /**
     * Registered with navigationManager in onViewCreated and removed in onDestroyView. It returns
     * true, meaning the event was handled, only when the camera preview is expanded, and in that
     * case it collapses the preview. Otherwise the event is passed on.
     */
    private val fragmentNavigationListener = object : PermissionDialogHost.PermissionHandler {

        override fun handle(fragmentManager: FragmentManager, fragmentNavigationManager: PermissionDialogHost): Boolean {
            val contentView = view as ComposerLayout?
            return if (contentView != null && contentView.cameraSurfaceView.expanded) {
                contentView.toggleCameraExpanded()
                true
            } else false
        }
    }

    private val subscriptions = CompositeSubscription()

    /**
     * Called with the fullscreen flag each time the layout's cameraSurfaceExpanded stream emits.
     */
    var onFullscreenChanged: ((Boolean) -> Unit)? = null

    /**
     * Holds the single source of truth for the composer. The setter is private, so outside code
     * can change it only through bindPostData, while the selection handlers also change the list
     * items inside it in place.
     */
    var createPostData: CreatePostData = CreatePostData()
        private set

    private var recording = false
    private var captureSubscription: Subscription? = null

    /**
     * Lets the microphone permission be requested at most once for each fragment instance. The
     * camera permission flag, by contrast, is stored in createPostData.
     */
    private var permissionRequested = false

    var onGalleryClicked: (() -> Unit)? = null

    var onPostDataChanged: ((CreatePostData) -> Unit)? = null

    private fun startCamera() {
        val contentView = view as ComposerLayout?
        contentView?.setCameraService(cameraService)

        // The camera permission is requested only if it is missing and has not been asked for
        // before. The asked flag is written and published first, so the call from
        // onRequestPermissionsResult takes the else branch and opens the camera whatever the user
        // answered.
        if (!context!!.hasPermission(Manifest.permission.CAMERA) && !createPostData.askedForCameraPermission) {
            createPostData = createPostData.copy(askedForCameraPermission = true)
            onPostDataChanged?.invoke(createPostData)
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        } else {
            cameraService.openCamera()
            galleryService.loadMedia()
        }
    }

    private fun startCameraFromCallback() {
        startCamera()
    }

    private fun openGallery(requestPermission: Boolean) {
        // If permission is missing and requestPermission is false, which is the call made from the
        // permission result, nothing happens, so a denial does not start a request loop.
        if (!context!!.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (requestPermission) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PICK_IMAGE)
            }
        } else {
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

            startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE)
        }
    }

    private fun onGalleryButtonClicked() {
        openGallery(true)
    }

    override fun bindTarget(status: KeyboardStatus) {
    }

    private fun onVideoCaptureEnded() {
        finishCapturingVideo(false)
    }

    private fun cancelCapturingVideo() {
        finishCapturingVideo(true)
    }

    private fun takePhoto() {
        // The button is put into its waiting state and swiping is turned off until the photo call
        // finishes, whether it succeeds or fails.
        val contentView = view as ComposerLayout? ?: return

        contentView.captureButton.setWaiting(true)
        contentView.mediaStrip.setSwipeEnabled(false)

        subscriptions.add(
                cameraService.takePhotoWithThumbnail()
                        .observeOnMain().doOnTerminate {
                    contentView.captureButton.setWaiting(false)

                    // Swiping stays disabled while the preview is expanded and is only restored
                    // once it has collapsed.
                    if (!contentView.cameraSurfaceView.expanded) {
                        contentView.mediaStrip.setSwipeEnabled(true)
                    }
                }.subscribe({
                    (file, bitmap) ->
                    contentView.cameraSurfaceView.animateCreatedBitmap(bitmap)

                    addImage(Uri.fromFile(file), true, false)

                    // The preview collapses when this capture makes selectedImages reach 5.
                    if (createPostData.selectedImages.size == 5 && contentView.cameraSurfaceView.expanded) {
                        contentView.toggleCameraExpanded()
                    }
                }, {
                    // On failure the camera is reopened so the preview recovers.
                    cameraService.reopenCamera()
                })
        )
    }

    /**
     * Gives the new image the next selection number and clears video selections, so images and
     * videos are never selected together. Example: if the existing indices are 1, 3 and null, the
     * maximum is 3 and the new image gets 4. With no images it gets 1. This method does not check
     * the 5-image limit.
     */
    private fun addImage(uri: Uri, capturedInApp: Boolean, pickedByUser: Boolean) {
        createPostData.videos.forEach { it?.selectionIndex = null }

        val image = createPostData.images.let { images ->
            val nextIndex = 1 + (images.map { it?.selectionIndex ?: 0 }.maxOrNull() ?: 0)
            PostCreationImage(
                    capturedInApp = capturedInApp,
                    created = System.currentTimeMillis() / 1000,
                    uri = uri,
                    pickedByUser = pickedByUser,
                    selectionIndex = nextIndex)
        }

        updateCreatePostData(createPostData.copy(
                images = createPostData.images + image), true)

        // Images from the picker may sit outside the visible part of the strip, so the strip
        // scrolls to them after layout. In-app captures skip this.
        if (!capturedInApp) {
            // scroll to latest
            (view as ComposerLayout?)?.post {
                (view as ComposerLayout?)?.scrollToImage(image)
            }
        }
    }

    /**
     * Runs on a new thread because reading metadata can block. If the duration cannot be read, it
     * stays at 0 and the video is still added.
     */
    private fun addVideo(uri: Uri, capturedInApp: Boolean, pickedByUser: Boolean) = thread {
        var duration = 0L

        try {
            val retriever = MediaMetadataRetriever()

            retriever.setDataSource(context, uri)

            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()

        } catch (e: Exception) {
            logger.w(e, "could not extract exact video duration")
        }

        val video = PostCreationVideo(
                capturedInApp = capturedInApp,
                duration = duration,
                created = System.currentTimeMillis() / 1000,
                uri = uri,
                pickedByUser = pickedByUser,
                selectionIndex = 1)

        (view as ComposerLayout?)?.post {
            val contentView = view as ComposerLayout?
            if (contentView != null) {
                createPostData.images.forEach { it.selectionIndex = null }
                createPostData.videos.forEach { it.selectionIndex = null }

                createPostData = createPostData.copy(videos = createPostData.videos + video)
                onPostDataChanged?.invoke(createPostData)

                if (contentView.cameraSurfaceView.expanded) {
                    contentView.toggleCameraExpanded()
                }
            }
        }
    }

    private fun applyCreatePostData(data: CreatePostData) {
        updateCreatePostData(data, true)
    }

    private fun startCapturingVideo() {
        // On the first missing microphone permission the method requests it and returns, so this
        // press starts no recording. The permission result is not handled for this request code,
        // so the user has to press again.
        if (!context!!.hasPermission(Manifest.permission.RECORD_AUDIO) && !permissionRequested) {
            permissionRequested = true
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MICROPHONE_PERMISSION)
            return
        }

        logger.d("startCapturingVideo")

        val contentView = view as ComposerLayout?

        if (contentView != null) {
            contentView.setRedMaskForCancellation(false)
            contentView.applyInfoTextAlpha(true)
            contentView.cameraUsageInfoTextView.setText(Resources2.Strings.txt_drag_to_cancel)
            contentView.captureButton.setWaiting(true)

            val finishAction = { -> // resets the capture button
                logger.d("reset capture button")
                contentView.captureButton.setWaiting(false)
            }

            // Any earlier capture subscription is dropped before the new one starts, so only one
            // recording subscription is live at a time.
            captureSubscription?.unsubscribe()

            val newSubscription = cameraService.startRecording()
                    .observeOnMain()
                    .doOnUnsubscribe(finishAction)
                    .doAfterTerminate(finishAction)
                    .subscribe({
                        recording = true

                        contentView.mediaStrip.setSwipeEnabled(false)
                        val timerView = contentView.cameraSurfaceView.captureProgressView
                        timerView.progress = 0f
                        val progressAnimation = VideoTimerView.ProgressAnimation(timerView)
                        // The timer animation runs linearly over 20000 ms, which is 20 seconds,
                        // from progress 0.
                        progressAnimation.setDuration(20000)
                        progressAnimation.setInterpolator(LinearInterpolator())
                        timerView.startAnimation(progressAnimation)

                        timerView.visibility = View.VISIBLE
                    }, {
                        logger.e(it, "could not start recording video")
                        cameraService.reopenCamera()
                    })

            subscriptions.add(newSubscription)
            captureSubscription = newSubscription
        }
    }

    /**
     * The cancel flag chooses between throwing away the recording and keeping it as a new video.
     * Both paths share finishAction to reset recording, the timer and the button.
     */
    private fun finishCapturingVideo(cancel: Boolean) {
        val contentView = view as ComposerLayout?

        if (contentView != null) {
            // Unsubscribing first resets the button through startCapturingVideo's finishAction. If
            // the recording never reached its start callback, recording is still false and the
            // method stops here.
            captureSubscription?.unsubscribe()

            if (!recording) {
                logger.d("not recording")
                return
            }

            val finishAction = { ->
                recording = false
                contentView.applyInfoTextAlpha(false)
                contentView.mediaStrip.setSwipeEnabled(true)
                contentView.cameraSurfaceView.captureProgressView.let { progressView ->
                    progressView.clearAnimation()
                    // Resets the timer label to "0:00".
                    progressView.timeText = String.format("0:%02d", 0)
                    progressView.visibility = View.GONE
                }
                contentView.captureButton.setWaiting(false)
            }

            if (cancel) {
                logger.d("cancelCapturingVideo")

                cameraService.cancelCapturingVideo(true)
                        .observeOnMain()
                        .doOnTerminate(finishAction)
                        .subscribe({}, // ignore the video file
                                {
                                    cameraService.reopenCamera()
                                })
            } else {
                logger.d("stopCapturingVideo")

                // The button stays in its waiting state while the file is finalised on the io
                // scheduler, and finishAction clears it afterwards.
                contentView.captureButton.setWaiting(true)

                subscriptions.add(cameraService.stopCapturingVideo()
                        .subscribeOn(Schedulers.io())
                        .observeOnMain()
                        .doOnTerminate(finishAction)
                        .subscribe({ file -> addVideo(Uri.fromFile(file), true, false) },
                                {
                                    logger.d(it, "video capture failed")
                                    cameraService.reopenCamera()
                                })
                )
            }
        }
    }

    /**
     * notify is false when the data comes from outside, as in bindPostData and the
     * arguments, so the listener is not called back with its own data.
     */
    private fun updateCreatePostData(data: CreatePostData, notify: Boolean) {
        // The host is read before the state changes. The layout is rebound only while the view
        // exists, but createPostData is updated in either case.
        val host = getToolbarHost()
        createPostData = data

        if (notify) {
            onPostDataChanged?.invoke(createPostData)
        }

        (view as ComposerLayout?)?.let {
            it.bindPostData(createPostData,
                    host.requestManager,
                    mediaServerStatusService)
            // The spot is looked up by spotId in the host's entity registry. A null spotId passes
            // null to setSpot.
            it.setSpot(createPostData.spotId?.let { spotId -> host.entityRegistry.findEntity<Spot>(spotId, false) })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        val mimeType: String

        val uri = intent?.data

        // Only picker results carrying a URI are handled. The MIME type decides whether the item
        // becomes an image or a video. A null type fails the !! inside the try, so the result is
        // logged and ignored.
        if (requestCode == REQUEST_PICK_IMAGE && uri != null) {
            try {
                mimeType = context!!.contentResolver.getType(uri)!!
            } catch (e: Exception) {
                logger.e(e, "could not get mimetype")
                return
            }

            if (mimeType.startsWith("image/")) {
                addImage(uri, false, true)
            } else if (mimeType.startsWith("video/")) {
                addVideo(uri, false, true)
            } else {
                logger.w("unsupported mimeType: " + mimeType)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposerLayout(context, getToolbarHost().requestManager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops every layout stream subscription together with any camera call still
        // running before the view goes away.
        subscriptions.clear()
        navigationManager.removeHandler(fragmentNavigationListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Camera results call startCamera again whatever was granted. Picker permission
            // results retry the gallery without asking again.
            REQUEST_CAMERA_PERMISSION -> startCamera()
            REQUEST_LOCATION_PERMISSION -> galleryService.loadMedia()
            REQUEST_PICK_IMAGE -> openGallery(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is released on pause and opened again by startCamera in onResume, so it is
        // held only while the fragment is resumed.
        cameraService.release()
    }

    override fun bindPostData(data: CreatePostData) {
        updateCreatePostData(data, false)
    }

    override fun onResume() {
        super.onResume()
        startCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything below needs the ComposerLayout. Each subscription here is added to
        // subscriptions so onDestroyView can end it.
        val contentView = this.view as ComposerLayout? ?: return

        navigationManager.addHandler(fragmentNavigationListener)

        // Each time switchCamera emits, the camera service is attached to the layout again. The
        // preview display is set only if the surface has not been destroyed, because a destroyed
        // holder cannot show a preview.
        subscriptions.add(cameraService.switchCamera()
                .observeOnMain()
                .subscribe({
                    contentView.setCameraService(cameraService)
                    if (contentView.cameraSurfaceView.surfaceStatus != SurfaceEvent.SURFACE_DESTROYED) {
                        cameraService.setPreviewDisplay(contentView.cameraSurfaceView.surfaceHolder)
                    }
                }, {
                    logger.e(it, "could not attach camera")
                }))

        subscriptions.add(contentView.surfaceStatusChange
                .observeOnMain()
                .subscribe(object : Action1<SurfaceEvent> {
                    // Holds the delayed reattach job, so a newer surface event can cancel an older
                    // one that has not run yet.
                    var pendingRunnable: Runnable? = null

                    var initialCall = true

                    override fun call(status: SurfaceEvent) {
                        logger.d("surfaceStatus: " + status)

                        if (status == SurfaceEvent.SURFACE_CREATED || status == SurfaceEvent.SURFACE_CHANGED) {
                            pendingRunnable?.let {
                                contentView.handler.removeCallbacks(it)
                            }

                            val action = Runnable {
                                pendingRunnable = null

                                // set preview display again
                                cameraService.setPreviewDisplay(contentView.cameraSurfaceView.surfaceHolder)

                                // start the camera if it is not open yet
                                if (cameraService.getCamera() == null) {
                                    startCameraFromCallback()
                                }
                            }

                            pendingRunnable = action

                            // The first created or changed event attaches at once. Later ones wait
                            // 1000 ms, and a burst of events collapses into one reattach because
                            // each event cancels the job still pending.
                            if (initialCall) {
                                initialCall = false
                                action.run()
                            } else {
                                contentView.handler.postDelayed(action, 1000L)
                            }
                        } else {
                            // Any other surface status cancels the pending reattach and stops
                            // recording, since recording needs a live surface.
                            pendingRunnable?.let {
                                contentView.handler.removeCallbacks(it)
                            }

                            cameraService.stopRecording()
                        }
                    }
                }))

        // sync with the media of the gallery
        subscriptions.add(galleryService.observeMedia()
                .observeOnMain()
                .subscribe { (images, videos) ->
                    // drop gallery items that are no longer available and add the new ones
                    val newImages = createPostData.images.let { createImages ->
                        createImages - createImages.filter { !it.capturedInApp }
                                .filter { !it.pickedByUser }
                                .filter { it !in images } + images.filter { it !in createImages }
                    }

                    val newVideos = createPostData.videos.let { createImages ->
                        createImages - createImages.filter { !it.capturedInApp }
                                .filter { !it.pickedByUser }
                                .filter { it !in videos } + videos.filter { it !in createImages }
                    }

                    // Only a new copy is published to the listener here; createPostData itself and
                    // the layout stay as they are unless data comes back through bindPostData.
                    onPostDataChanged?.invoke(createPostData.copy(images = newImages, videos = newVideos))
                })

        // delete media
        subscriptions.add(contentView.deleteMedia
                .observeOnMain()
                .subscribe {
                    // Items that have an id or were picked by the user are only deselected, never
                    // removed. Other items are deselected if they came from the gallery, and
                    // removed along with their file if they were captured in the app.
                    if (it.id != null || it.pickedByUser) {
                        it.selectionIndex = null

                        applyCreatePostData(createPostData)
                    } else {
                        val deletedIndex = it.selectionIndex

                        // Keeps image selection numbers consecutive. Example: deleting index 2
                        // from 1, 2, 3 turns 3 into 2. The deleted item is not renumbered because
                        // its index equals deletedIndex.
                        if (it is PostCreationImage && deletedIndex != null) {
                            // decrement all selection indices behind that of deleted image
                            createPostData.images.forEach {
                                it?.selectionIndex = it?.selectionIndex?.let {
                                    if (it > deletedIndex) it-1 else it
                                }
                            }
                        }

                        if (!it.capturedInApp) {
                            if (it is PostCreationImage) {
                                createPostData.images.firstOrNull { image -> image == it }?.selectionIndex = null
                            } else {
                                createPostData.videos.firstOrNull { video -> video == it }?.selectionIndex = null
                            }

                            applyCreatePostData(createPostData)
                            return@subscribe
                        }

                        // delete the captured file
                        if (it.uri.scheme == ContentResolver.SCHEME_FILE) {
                            try {
                                var path = it.uri.toString()

                                if (path.startsWith(ContentResolver.SCHEME_FILE + "://")) {
                                    path = path.substring((ContentResolver.SCHEME_FILE + "://").length)
                                }

                                File(path).delete()
                            } catch(e: Exception) {
                                logger.e("could not delete media at " + it.uri)
                            }
                        }

                        val newData = if (it is PostCreationImage) {
                            createPostData.copy(images = createPostData.images - it)
                        } else {
                            createPostData.copy(videos = createPostData.videos - (it as PostCreationVideo))
                        }

                        applyCreatePostData(newData)
                    }
                })

        subscriptions.add(contentView.cameraSurfaceExpanded
                .observeOnMain()
                .subscribe { fullscreen ->
                    if (onFullscreenChanged != null) {
                        onFullscreenChanged?.invoke(fullscreen)
                    }
                })

        subscriptions.add(contentView.galleryButtonClicked
                .observeOnMain()
                .subscribe {
                    onGalleryButtonClicked()
                })

        subscriptions.add(contentView.ratingClicked
                .observeOnMain()
                .subscribe { rating ->
                    applyCreatePostData(createPostData.copy(rating = rating))
                })

        // A photo or video start without camera permission triggers a permission request and is
        // dropped. Other states pass through.
        subscriptions.add(contentView.captureButton.captureAction.observeOnMain()
                .filter {
                    // check for permission
                    if (!context!!.hasPermission(Manifest.permission.CAMERA) &&
                            (it == CaptureState.PHOTO_START || it == CaptureState.VIDEO_START)) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                        false
                    } else true
                }
                .filter({
                    // while the capture button is busy, ignore video starts and photo ends
                    !contentView.captureButton.isProgressVisible() || (it != CaptureState.VIDEO_START && it != CaptureState.PHOTO_END)
                })
                .subscribe({
                    // The first when updates the cancel mask and hint text as the user drags. The
                    // second then starts or ends the matching camera action. VIDEO_CANCEL is
                    // handled by both.
                    when (it) {
                        CaptureState.MASK_VIDEO_CANCEL -> {
                            contentView.run {
                                setRedMaskForCancellation(true)
                                cameraUsageInfoTextView.setText(Resources2.Strings.txt_let_go_to_delete)
                            }
                        }

                        CaptureState.VIDEO_CANCEL -> {
                            contentView.run {
                                setRedMaskForCancellation(false)
                                applyInfoTextAlpha(false)
                                cameraUsageInfoTextView.setText(Resources2.Strings.txt_header_photo_usage)
                            }
                        }

                        CaptureState.MASK_VIDEO_CONTINUE -> {
                            contentView.run {
                                setRedMaskForCancellation(false)
                                cameraUsageInfoTextView.setText(Resources2.Strings.txt_drag_to_cancel)
                            }
                        }

                        else -> {}
                    }

                    when (it) {
                        CaptureState.VIDEO_START -> startCapturingVideo()

                        CaptureState.VIDEO_CANCEL -> cancelCapturingVideo()

                        CaptureState.VIDEO_END -> onVideoCaptureEnded()

                        CaptureState.PHOTO_END -> takePhoto()

                        else -> {}
                    }
                }))


        subscriptions.add(contentView.photoClicked
                .observeOnMain()
                .subscribe {
                    // show preview
                    startActivity(Intent(context, GenericFragmentActivity::class.java)
                            .putExtra("fragment_class", ImagePreviewFragment::class.java)
                            .putExtra("arguments", Bundle().apply {
                                putParcelable("image", it)
                            })
                    )
                })

        subscriptions.add(contentView.photoLongClicked
                .observeOnMain()
                .subscribe {
                    // show preview
                    startActivity(Intent(context, GenericFragmentActivity::class.java)
                            .putExtra("fragment_class", ImagePreviewFragment::class.java)
                            .putExtra("arguments", Bundle().apply {
                                putParcelable("image", it)
                            })
                    )
                })

        // Toggles one image's selection number. Deselecting closes the gap left behind. Selecting
        // appends the next number, clears any selected video and is refused once selectedImages
        // holds 5.
        subscriptions.add(contentView.togglePhoto
                .observeOnMain()
                .subscribe {
                    if (it.selectionIndex != null) {
                        // hide # and deselect
                        val deletedIndex = it.selectionIndex ?: 0

                        it.selectionIndex = null

                        // decrement all selection indices behind that of deleted image
                        createPostData.images.forEach {
                            it?.selectionIndex = it?.selectionIndex?.let {
                                if (it > deletedIndex) it-1 else it
                            }
                        }
                    } else {
                        if (createPostData.selectedImages.size == 5) {
                            return@subscribe // maximum reached
                        }

                        // select and show selection idx
                        val nextIndex = 1 + (createPostData.images.map { it?.selectionIndex?: 0 }.maxOrNull() ?: 0)
                        createPostData.videos.forEach { it?.selectionIndex = null }
                        it.selectionIndex = nextIndex
                    }

                    // The items were changed in place, so the same createPostData object is passed
                    // on again to rebind and notify.
                    applyCreatePostData(createPostData)
                })

        subscriptions.add(contentView.toggleVideo
                .observeOnMain()
                .subscribe {
                    // Only one video can be selected, and selecting it clears every image and
                    // video selection first.
                    if (it.selectionIndex != null) {
                        it.selectionIndex = null
                    } else {
                        createPostData.images.forEach { it.selectionIndex = null }
                        createPostData.videos.forEach { it.selectionIndex = null }
                        it.selectionIndex = 1
                    }

                    applyCreatePostData(createPostData)
                })

        subscriptions.add(contentView.videoClicked
                .observeOnMain()
                .subscribe {
                    startActivity(Intent(context, GenericFragmentActivity::class.java)
                            .putExtra("fragment_class", VideoPreviewFragment::class.java)
                            .putExtra("arguments", Bundle().apply {
                                putParcelable("video", it)
                            })
                    )
                })

        subscriptions.add(contentView.videoLongClicked
                .observeOnMain()
                .subscribe {
                    startActivity(Intent(context, GenericFragmentActivity::class.java)
                            .putExtra("fragment_class", VideoPreviewFragment::class.java)
                            .putExtra("arguments", Bundle().apply {
                                putParcelable("video", it)
                            })
                    )
                })

        // This local value shadows the property. The arguments are applied with notify false, so
        // the listener does not receive back the data it supplied.
        val createPostData = arguments!!.getParcelable<CreatePostData?>("data")

        if (createPostData != null) {
            updateCreatePostData(createPostData, false)
        }

        // Tapping the spot text invokes onGalleryClicked.
        contentView.spotTextView.setOnClickListener { onGalleryClicked?.invoke() }
    }
}
