/*
 * Lets a fragment pick an image through one chooser offering the gallery, any extra intents, and
 * the camera when permitted, then reports the resulting Uri with the caller's usage flag. launch
 * creates a temporary output file, asks for the camera permission at most once on Android M and
 * later, and opens the chooser; the permission result calls launch again. The host must forward
 * onActivityResult and onRequestPermissionsResult, and call saveState and restoreState so the
 * pending file, flag and asked-once state survive recreation.
 */
package dorrorex.app.interfaces

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import dorrorex.app.platform.TaggedTree
import dorrorex.app.ui.extensions.hasPermission
import java.io.File

class PickImageHelper(private val fragment: Fragment, private val resultCallback: (Enum<*>, Uri) -> Unit) {

    private val logger = TaggedTree("PickImageHelper")
    /**
     * Camera output target, and the Uri reported when the result carries no data; cleared with
     * usageFlag once a result is delivered.
     */
    private var outputFile: File? = null
    private var usageFlag: Enum<*>? = null
    /**
     * Kept so launch can be repeated from the permission result; saveState does not write it, so
     * it is lost on recreation.
     */
    private var extraIntents: Array<out Intent>? = null
    /**
     * Once true, launch no longer prompts and builds the chooser with or without the camera.
     */
    private var cameraPermissionRequested: Boolean = false

    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == Companion.requestCode) {
            val outputFile = outputFile
            val usageFlag = usageFlag
            if (outputFile != null && usageFlag != null) {
                // A gallery pick returns its Uri in data; a camera capture writes to outputFile
                // and may return none, so the file's Uri is used. With no pending file or flag,
                // the result is dropped.
                val uri: Uri = data?.data ?: Uri.fromFile(outputFile)
                resultCallback(usageFlag, uri)
                this.outputFile = null
                this.usageFlag = null
            }
        }
    }

    fun restoreState(state: Bundle?) {
        if (state != null) {
            // Keys absent from the bundle leave the file and usage flag null.
            cameraPermissionRequested = state.getBoolean("camera_permission_requested", this.cameraPermissionRequested)
            outputFile = state.getSerializable("output_file") as File?
            usageFlag = state.getSerializable("usage_flag") as Enum<*>?
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            Companion.requestCode -> {
                // Runs whether the permission was granted or denied; with
                // cameraPermissionRequested now true, launch opens the chooser, including the
                // camera only if granted. It needs usageFlag from an earlier launch.
                launch(usageFlag!!, *(extraIntents ?: emptyArray()))
            }
            else -> {
            }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("camera_permission_requested", cameraPermissionRequested)
        outputFile?.let { outState.putSerializable("output_file", it) }
        usageFlag?.let { outState.putSerializable("usage_flag", it) }
    }

    fun launch(usageFlag: Enum<*>, vararg additionalIntents: Intent) {
        this.extraIntents = additionalIntents
        this.usageFlag = usageFlag
        // A new file is made on every call, including the one that only asks for permission.
        val outputFile = File.createTempFile("pick", ".png", fragment.context!!.externalCacheDir)
        this.outputFile = outputFile

        val hasPermission: Boolean = fragment.context!!.hasPermission(Manifest.permission.CAMERA)
        val cameraIntent: Intent? = if (hasPermission) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile))
        } else if (!cameraPermissionRequested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ask once for the camera; the chooser is launched again from the permission result
            fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), Companion.requestCode)
            cameraPermissionRequested = true
            return
        } else {
            null
        }
        // The gallery is the chooser's main entry; the extras and the camera are added as initial
        // intents.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        val intents = additionalIntents.toMutableList()
        if (cameraIntent != null) {
            intents += cameraIntent
        }

        try {
            val intent = Intent.createChooser(galleryIntent, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
            fragment.startActivityForResult(intent, Companion.requestCode)
        } catch (e: ActivityNotFoundException) {
            logger.e(e, "could not launch chooser intent")
        }
    }

    companion object {
        /**
         * Shared by the permission request and the chooser, so both callbacks match on it.
         */
        private const val requestCode = 0xFF
    }
}
