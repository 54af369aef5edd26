/*
 * Drives one android.hardware.Camera for a composer screen: it opens and configures the camera,
 * shows its preview, takes a still photo with a thumbnail, and records video through
 * MediaRecorder. Every Camera and MediaRecorder call is queued on a single-thread executor, so the
 * calls run one at a time in the order they were queued. Results of an open or a release are
 * posted back to the main thread, and the shared fields (camera, preview size, rotation, the
 * attaching flag) are updated there. openCamera must have posted its result before capture or
 * recording works. The preview surface is remembered so that a later open can start the preview on
 * it.
 */
package dorrorex.app.composer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import eu.callevo.fleet.android.CameraHelper
import eu.callevo.fleet.android.ScreenMetrics
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.ContextExtensionsKt
import dorrorex.app.ui.extensions.hasPermission
import rx.Observable
import rx.Subscriber
import rx.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Implements CameraController on top of one camera opened with id 0, and reports
 * ComposerState.FREE to mediaServerStatusService after each successful open and each release.
 */
class StandardCameraService(
    private val context: Context,
    private val mediaServerStatusService: ComposerStateSource
) : CameraController {

    /**
     * Returns null until openCamera has posted its result, and null again after release.
     */
    override fun getPreviewSize() =
            cameraPreviewSize

    /**
     * The camera is read on the calling thread. If it is still null, only the holder is stored,
     * and openCamera passes that stored holder back in here once the camera is set.
     */
    override fun setPreviewDisplay(surfaceHolder: SurfaceHolder) {
        val camera = camera
        runOnCameraThread {
            // A holder whose surface is gone cannot take a preview, so the holder is not stored.
            if (surfaceHolder.surface == null) {
                logger.w("surface was null - will not start preview")
            } else {
                try {
                    // The holder is stored before the camera calls, so startRecording and a later
                    // openCamera can use it even if startPreview fails.
                    previewSurfaceHolder = surfaceHolder
                    camera?.let {
                        it.setPreviewDisplay(surfaceHolder)
                        it.startPreview()
                    }
                    logger.d("previewDisplay set to $surfaceHolder")
                } catch (e: Exception) {
                    logger.e("startPreview failed")
                    // When starting the preview fails, the camera is released and opened again
                    // through reopenCamera.
                    postOnMainThread { reopenCamera() }
                }
            }
        }
    }

    private val logger = TaggedTree("StandardCameraService")
    private val mainHandler = Handler(Looper.getMainLooper())
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * A single worker with a queue of 100 runs all camera work in the order it was submitted. With
     * the default abort policy, execute throws RejectedExecutionException once 100 tasks are
     * waiting.
     */
    private val cameraExecutor = ThreadPoolExecutor(
        1, 1, 0,
        TimeUnit.MILLISECONDS,
        ArrayBlockingQueue(100)
    )
    /**
     * This is true from the moment an open is queued until its result is posted back. It keeps
     * repeated openCamera calls from opening the camera twice.
     */
    private var cameraAttaching = false
    /**
     * Rotation in degrees that was last passed to Parameters.setRotation. setOrientation compares
     * against it to skip repeated updates.
     */
    private var cameraRotation: Float? = null
    private var cameraPreviewSize: Camera.Size? = null
    /**
     * Set by applyDisplayOrientation on the camera thread. It is read later as the thumbnail
     * rotation and as the video orientation hint.
     */
    private var cameraDisplayOrientation = 0
    private var camera: Camera? = null
    override fun getCamera() = camera
    private var videoFile: File? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Emits once for each successful open. As a PublishSubject it gives subscribers only the opens
     * that happen after they subscribe.
     */
    private val cameraInitializedSubject = PublishSubject.create<Void>()
    private var previewSurfaceHolder: SurfaceHolder? = null
    /**
     * Screen width in pixels, used as the upper bound for the preview width.
     */
    private val pixelBase = ScreenMetrics.getScreenWidth(context.resources)
    /**
     * Stays NV21 until openCamera copies in the camera's own preview format. It is passed to
     * YuvImage when a preview frame is turned into a thumbnail.
     */
    private var previewFormat = ImageFormat.NV21

    /**
     * Hands out the open notifications. Values that arrive while the subscriber has no outstanding
     * demand are dropped.
     */
    override fun switchCamera(): Observable<Void> =
        cameraInitializedSubject.onBackpressureDrop()

    /**
     * The preconditions are checked when this method is called, and a failed check is returned as
     * an error Observable rather than thrown.
     */
    override fun cancelCapturingVideo(deleteFile: Boolean): Observable<Void> =
        if (camera == null)
            Observable.error(IllegalStateException("camera must not be null at this point"))
        else if (mediaRecorder == null)
            Observable.error(IllegalStateException("mediaRecorder must not be null at this point"))
        else {
            val cam = camera!!
            val rec = mediaRecorder!!
            // The field is cleared at call time, before any subscription, so a second call gets
            // the mediaRecorder error. The local rec still holds the recorder for the queued work.
            mediaRecorder = null
            Observable.create<Void> { subscriber ->
                runOnCameraThread {
                    try {
                        if (deleteFile) {
                            videoFile?.let {
                                it.delete()
                            }
                            videoFile = null
                        }
                        // The recorder is stopped, reset and released, and then lock gives the
                        // camera back to this object. After that the focus moves from video mode
                        // back to continuous picture focus where the camera supports it.
                        rec.stop()
                        rec.reset()
                        rec.release()
                        cam.lock()
                        val params = cam.parameters
                        cam.parameters = params.applyContinuousFocus()

                        subscriber.onNext(null)
                        subscriber.onCompleted()
                    } catch (e: Exception) {
                        subscriber.onError(e)
                    }


                }
            }
        }

    /**
     * Maps the completion of cancelCapturingVideo(false) to the recorded file. For example,
     * 5,242,880 bytes is logged as 5.0 MB.
     */
    override fun stopCapturingVideo(): Observable<File> =
        cancelCapturingVideo(false).map {
            // videoFile is set by startRecording. If it is null, the !! throws inside map and the
            // subscriber receives it as onError.
            val resultFile = videoFile!!
            val fileSize = resultFile.length()
            val mbFileSize = fileSize / (1024f * 1024f)
            logger.d("captured file is $mbFileSize MB large")
            resultFile
        }

    @SuppressLint("NewApi")
    override fun takePhotoWithThumbnail(): Observable<Pair<File, Bitmap>> = Observable.create { subscriber ->
        if (camera == null)
            subscriber.onError(IllegalStateException("camera must not be null at this point"))
        else if (cameraPreviewSize == null)
            subscriber.onError(IllegalStateException("cameraPreviewSize must not be null at this point"))
        else {
            // These values are read when the Observable is subscribed, not when the picture
            // arrives.
            val cam = camera!!
            val imageSize = cameraPreviewSize!!
            val imageFormat = previewFormat
            val rotation = cameraDisplayOrientation
            runOnCameraThread {
                // The one-shot callback fires for the next preview frame only. Its work is queued
                // back onto the camera executor.
                cam.setOneShotPreviewCallback { images: ByteArray?, c: Camera ->
                    runOnCameraThread {
                        try {
                            // takePicture needs a running preview, so the preview is started again
                            // first.
                            c.startPreview()

                            // Raw and shutter callbacks are null, so only the JPEG callback runs.
                            c.takePicture(null, null, object: Camera.PictureCallback {
                                @SuppressLint("NewApi")
                                override fun onPictureTaken(data: ByteArray, c: Camera) {
                                    runOnCameraThread {
                                        try {

                                            val width = imageSize.width
                                            val height = imageSize.height
                                            // For a 640x480 preview the frame is compressed to a
                                            // JPEG at quality 50 and decoded back into a 640x480
                                            // bitmap. Without a frame, the full JPEG is decoded
                                            // instead.
                                            val thumbBitmap =
                                                if (images == null) {
                                                    BitmapFactory.decodeByteArray(data, 0, data.size)
                                                }
                                                else {
                                                    val previewImage: YuvImage = YuvImage(images, imageFormat, width, height, null)
                                                    val baos = ByteArrayOutputStream()
                                                    val rect = Rect(0, 0, width, height)
                                                    previewImage.compressToJpeg(rect, 50, baos)
                                                    val data = baos.toByteArray()
                                                    BitmapFactory.decodeByteArray(data, 0, data.size)
                                                }

                                            val arotation = rotation.toFloat()
                                            val matrix = Matrix()
                                            matrix.postRotate(arotation)
                                            // The thumbnail is rotated by the display orientation
                                            // that was captured when the call was made. The
                                            // unrotated bitmap is recycled once a separate copy exists.
                                            val rotatedBitmap = Bitmap.createBitmap(thumbBitmap, 0, 0, thumbBitmap.width, thumbBitmap.height, matrix, true)
                                            if (rotatedBitmap !== thumbBitmap) thumbBitmap.recycle()

                                            val captureFile = File(
                                                ContextExtensionsKt.captureDirectory(context),
                                                "image-capture-${System.currentTimeMillis()}.jpeg"
                                            )
                                            // The file gets the full picture bytes from
                                            // onPictureTaken, not the preview-derived bytes. use
                                            // closes the stream even if the write throws.
                                            FileOutputStream(captureFile).use { fos ->
                                                fos.write(data)
                                            }
                                            subscriber.onNext(Pair(captureFile, rotatedBitmap))
                                            subscriber.onCompleted()

                                            // The preview stops after takePicture, so it is
                                            // restarted here as long as a camera is still set.
                                            startPreviewIfOpened()
                                        }
                                        catch (e: Exception) {
                                            logger.d("could not capture image")
                                            subscriber.onError(e)
                                        }
                                    }
                                }
                            })
                        }
                        catch (e: Exception) {
                            // Failures of startPreview or takePicture are passed to the
                            // subscriber.
                            logger.e("could not take picture, reattaching camera")
                            subscriber.onError(e)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    override fun startRecording(): Observable<Void> =
        if (camera == null)
            Observable.error(IllegalStateException("camera must not be null at this point"))
        else {
            val holder = previewSurfaceHolder
            if (holder == null || holder.surface == null)
                Observable.error(IllegalStateException("previewSurfaceHolder.surface must not be null at this point"))
            else {
                val cam = camera!!
                val surface = holder.surface
                // The display orientation is read at call time and later becomes the recorder's
                // orientation hint.
                val rotation = cameraDisplayOrientation

                Observable.create<Void> { subscriber: Subscriber<in Void> ->
                    runOnCameraThread {
                        var recorder: MediaRecorder? = null
                        try {
                            // auto focus for video capture
                            val params = cam.parameters
                            // Continuous video focus is used only when the camera lists it. The
                            // extra "cam_mode" key is set to 1 alongside it.
                            if (params.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                                params.set("cam_mode", 1)
                            } else {
                                logger.w("camera does not support video auto focus")
                            }
                            cam.parameters = params

                            // Audio source and audio encoder are both gated on this one flag, so
                            // either both are set or neither is.
                            val shouldRecordAudio =
                                context.hasPermission(Manifest.permission.RECORD_AUDIO)

                            // The list is 720P followed by LOW, and 720P is removed when the
                            // device lacks that profile. For example, a device without 720P
                            // records with QUALITY_LOW.
                            var profileKinds = mutableListOf(
                                CamcorderProfile.QUALITY_720P,
                                CamcorderProfile.QUALITY_LOW
                            )
                            if (!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
                                profileKinds.remove(CamcorderProfile.QUALITY_720P)
                            }
                            val profile = CamcorderProfile.get(
                                profileKinds.first()
                            )!!

                            val tempDir = ContextExtensionsKt.captureDirectory(context)
                            // The extension follows the profile's container. Any other format
                            // throws, and the catch block below turns that into onError.
                            val captureFileName = StringBuilder()
                                .append("video-capture-${System.currentTimeMillis()}")
                                .append(
                                    when (profile.fileFormat) {
                                        MediaRecorder.OutputFormat.THREE_GPP -> ".3gp"
                                        MediaRecorder.OutputFormat.MPEG_4 -> ".mp4"
                                        MediaRecorder.OutputFormat.WEBM -> ".webm"
                                        else -> throw IllegalArgumentException("unsupported outputformat ${profile.fileFormat}")
                                    }
                                )
                                .toString()
                            val captureFile = File(tempDir, captureFileName)
                            // Stored before the recorder starts, so the stop and cancel methods
                            // can find the file.
                            videoFile = captureFile

                            // mediaRecorder is assigned only after prepare and start have both
                            // succeeded. If either one throws, the catch block releases the
                            // recorder and relocks the camera.
                            mediaRecorder =
                                MediaRecorder().apply {
                                    // The local reference lets the catch block release a recorder
                                    // whose prepare or start failed before mediaRecorder was
                                    // assigned.
                                    recorder = this
                                    // MediaRecorder can use the camera only after it is unlocked.
                                    // The catch block and cancelCapturingVideo lock it again.
                                    cam.unlock()
                                    setCamera(cam)
                                    if (shouldRecordAudio)
                                        setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                                    setVideoSource(MediaRecorder.VideoSource.CAMERA)

                                    // MediaRecorder needs the sources set before the output
                                    // format, and the format set before the size, rate, file and
                                    // encoders. Setting them out of order throws
                                    // IllegalStateException.
                                    setOutputFormat(profile.fileFormat)
                                    setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight)
                                    setVideoFrameRate(profile.videoFrameRate)
                                    setOutputFile(captureFile.absolutePath)
                                    if (shouldRecordAudio)
                                        setAudioEncoder(profile.audioCodec)
                                    setVideoEncoder(profile.videoCodec)
                                    setVideoEncodingBitRate(profile.videoBitRate)
                                    // Recording stops on its own after 20000 ms, which is 20
                                    // seconds.
                                    setMaxDuration(20000)
                                    setOrientationHint(rotation)

                                    setPreviewDisplay(surface)

                                    // watch out, could throw
                                    prepare()

                                    // watch out, could throw IllegalState
                                    start()
                                }

                            subscriber.onNext(null)
                            subscriber.onCompleted()

                        } catch (e: Exception) {
                            logger.e("could not start capturing video")
                            try {
                                // Both the assigned recorder and the local one are released,
                                // skipping the second release when they are the same object. The
                                // camera is then locked back.
                                mediaRecorder?.release()
                                if (recorder !== mediaRecorder) recorder?.release()
                                cam.lock()
                            } catch (e: Exception) {
                                logger.w("could not clean up media recorder")
                            }
                            mediaRecorder = null
                            subscriber.onError(e)
                        }
                    }
                }
            }
        }


    /**
     * Changes this Parameters object in place and returns it. The caller must still assign it to
     * camera.parameters, and nothing changes when continuous picture focus is not listed.
     */
    private fun Camera.Parameters.applyContinuousFocus(): Camera.Parameters {
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            set("cam_mode", 0)
        }
        return this
    }

    /**
     * Stops the preview and drops the stored holder on the camera thread. The recorder is not
     * touched here.
     */
    override fun stopRecording() {
        val cam = camera
        if (cam != null)
            runOnCameraThread {
                stopCameraPreview(cam)
            }
    }

    /**
     * Returns whether Handler.post accepted the action.
     */
    private fun postOnMainThread(action: () -> Unit): Boolean =
        mainHandler.post { action() }

    /**
     * The camera field is cleared at once so that the posted openCamera does not return early at
     * its camera != null check. The open is posted only after the release has run on the camera
     * thread, so the new open is queued behind it.
     */
    override fun reopenCamera() {
        val cam = camera
        camera = null
        runOnCameraThread {
            try {
                if (cam != null) {
                    // lock is called before release, which takes the camera back if a
                    // MediaRecorder still holds it.
                    cam.lock()
                    stopCameraPreview(cam)
                    cam.release()
                }
            } catch (e: Exception) {
                logger.e("could not release camera")
            }

            postOnMainThread {
                openCamera()
            }
        }
    }

    /**
     * Clears the camera field at once so other calls see no camera. The release itself runs on the
     * camera thread, and all state is then reset on the main thread.
     */
    override fun release() {
        val cam = camera
        if (cam != null) {
            camera = null
            runOnCameraThread {
                stopCameraPreview(cam)
                cam.release()
                postOnMainThread {
                    camera = null
                    cameraRotation = null
                    cameraPreviewSize = null
                    cameraAttaching = false
                    mediaServerStatusService.setState(ComposerState.FREE)
                }
            }
        }
    }

    /**
     * Rounds the device angle to the nearest 90 degrees and adds the back camera's mounting
     * orientation. For example, 100 degrees becomes (145/90)*90 = 90, and with an orientation of
     * 90 the result is 180. Front-facing info subtracts instead of adding.
     */
    override fun setOrientation(degrees: Int) {
        val cameraInfo = CameraHelper.findCameraInfo(CameraHelper.Facing.BACK)
        if (cameraInfo != null) {
            val rotationSteps = (degrees + 45) / 90
            val rotation = rotationSteps * 90
            val newRotation =
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    ((cameraInfo.orientation - rotation) + 360).toFloat() % 360f
                else
                    (cameraInfo.orientation + rotation).toFloat() % 360f
            // The new rotation is stored even when no camera is open, although openCamera later
            // replaces it with previewRotation.
            if (newRotation != cameraRotation) {
                cameraRotation = newRotation
                val cam = camera
                if (cam != null) {
                    runOnCameraThread {
                        try {
                            val params = cam.parameters
                            logger.d("set camera rotation $newRotation")
                            params.setRotation(newRotation.toInt())
                            cam.parameters = params
                        } catch (ex: Exception) {
                            logger.e("could not apply rotation")
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs on the main thread. It returns without work when the permission is missing, the camera
     * is already set, or an open is already queued, and it clears the flag in the first two cases.
     */
    override fun openCamera() {
        if (!context.hasPermission(Manifest.permission.CAMERA)) {
            cameraAttaching = false
        } else if (camera != null) {
            cameraAttaching = false
        } else if (cameraAttaching) {
            return
        } else {
            cameraAttaching = true
            runOnCameraThread {
                var opened: Camera? = null
                try {
                    logger.d("start grabbing camera...")
                    // Opens camera id 0. A null result throws here and is handled by the catch
                    // block.
                    val openCamera = Camera.open(0)
                        ?: throw IllegalStateException("camera must not be null at this point")
                    opened = openCamera
                    val params = openCamera.parameters
                        ?: throw IllegalStateException("parameters must not be null at this point")
                    val pictureFormat = params.previewFormat
                    val previewSizes = params.supportedPreviewSizes
                    // Sorting by width and then reversing gives the widest size first. For
                    // example, widths 1920, 1280 and 640 on a 1080-pixel screen pick 640.
                    previewSizes.sortWith(Comparator { a, b -> a.width - b.width })
                    previewSizes.reverse()
                    // largest preview size that is not wider than the screen
                    val previewSize =
                        previewSizes.firstOrNull { it.width <= pixelBase }
                            ?: throw IllegalStateException("cameraPreviewSize must not be null at this point")
                    params.setPreviewSize(previewSize.width, previewSize.height)
                    val paramsApplied =
                        params.applyContinuousFocus()
                    // Computed from the display rotation at open time and applied to the picture
                    // parameters.
                    val rotation = previewRotation
                    paramsApplied.setRotation(rotation.toInt())
                    // Also stores cameraDisplayOrientation while still on the camera thread.
                    openCamera.applyDisplayOrientation()
                    openCamera.parameters =
                        paramsApplied
                    logger.d("camera grabbed & configured for preview")
                    // The fields are set on the main thread. A stored holder is passed back to
                    // setPreviewDisplay so that the preview starts on a surface that arrived
                    // before the open finished.
                    postOnMainThread {
                        camera = openCamera
                        cameraRotation = rotation
                        cameraPreviewSize = previewSize
                        previewFormat = pictureFormat
                        previewSurfaceHolder?.let { holder ->
                            setPreviewDisplay(holder)
                        }
                        cameraAttaching = false
                        mediaServerStatusService.setState(ComposerState.FREE)
                        cameraInitializedSubject.onNext(null)
                    }
                } catch (e: Exception) {
                    // If setup failed after Camera.open, the camera is released so that a later
                    // open can get it again.
                    opened?.release()
                    postOnMainThread {
                        cameraAttaching = false
                        logger.e(e, "could not attach camera")
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun Camera.applyDisplayOrientation() {
        val cameraInfo = CameraHelper.findCameraInfo(CameraHelper.Facing.BACK)
        if (cameraInfo != null) {
            val degrees =
                when (windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_0 -> 0
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }
            val displayOrientation =
                (cameraInfo.orientation - degrees + 360) % 360
            cameraDisplayOrientation = displayOrientation
            setDisplayOrientation(displayOrientation)
        }
    }

    /**
     * For a back camera with orientation 90 and the display at ROTATION_90 this gives (90 + 90) %
     * 360 = 180. Without camera info it is 0.
     */
    private val previewRotation: Float
        get() {
            val cameraInfo = CameraHelper.findCameraInfo(CameraHelper.Facing.BACK)
            return if (cameraInfo == null) {
                0f
            } else {
                val degrees =
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_0 -> 0
                        Surface.ROTATION_90 -> 90
                        Surface.ROTATION_180 -> 180
                        Surface.ROTATION_270 -> 270
                        else -> 0
                    }
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    ((cameraInfo.orientation - degrees) + 360).toFloat() % 360f
                else
                    (degrees + cameraInfo.orientation).toFloat() % 360f
            }
        }

    /**
     * Clears the stored holder, so setPreviewDisplay must run again before startRecording can find
     * a surface.
     */
    private fun stopCameraPreview(cam:Camera) {
        previewSurfaceHolder = null
        cam.stopPreview()
        logger.d("cameraPreview stopped")
    }

    /**
     * Reads the camera on the calling thread and queues startPreview only if the camera is set.
     */
    private fun startPreviewIfOpened() {
        val cam = camera
        if (cam != null)
            runOnCameraThread {
                cam.startPreview()
                logger.d("preview started")
            }
    }

    /**
     * Every camera task goes through this single executor, which keeps the calls in order and off
     * the caller's thread.
     */
    private fun runOnCameraThread(action: () -> Unit) {
        cameraExecutor.execute { action() }
    }

}
