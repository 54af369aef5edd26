/*
 * Shares an id or a post through a system chooser whose entries all route back into this app. It
 * asks the package manager which exported activities accept plain-text ACTION_SEND. For each one
 * it builds a LabeledIntent that keeps the target's label and icon but launches
 * SharingDispatchActivity, with the data source and the real destination as extras. refresh must
 * run before getCacheFile, because the lateinit sharing directory is set only there.
 */
package dorrorex.app.sharingInterface

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import dorrorex.app.interfaces.AppComponent
import dorrorex.app.interfaces.ItemFileHandler
import dorrorex.app.model.ids.Id
import dorrorex.app.platform.TaggedTree
import java.io.File

class StandardSharingManager(private val context: AppComponent) : ItemFileHandler {

    override fun getCacheFile() = sharingDirectory

    private val logger = TaggedTree("StandardSharingManager")

    lateinit var sharingDirectory: File
    override fun refresh() {
        // Creates the share subfolder under internal files; if the folder already exists, the
        // result of mkdirs is ignored.
        sharingDirectory = File(context.appContext.filesDir, "share")
        sharingDirectory.mkdirs()
    }

    override fun updateFlag(id: String, checked: Boolean, presenter: Context) {
        val dataSource = SharingDataSource.Id(id)
        startShareChooser(dataSource, checked, presenter)
    }

    override fun sharePost(postId: Id, focusedCommentId: Int?, presenter: Context) {
        // The focused comment id is stored as the post's imageIndex, so a null id travels as -1 in
        // the parcel.
        SharingDataSource.Post(postId, focusedCommentId).let { dataSource ->
            this.startShareChooser(dataSource, false, presenter)
        }
    }

    private fun startShareChooser(source: SharingDataSource, sharingPackages: Boolean, context: Context) {
        // Create the sharing intent. It only finds the destinations; SharingDispatchActivity fetches
        // the content for the one picked.
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"

        // Query intent
        fun getLabeledShareIntent(intent: Intent, dispatcherClass: Class<*>): List<LabeledIntent> {
            fun getDestination(activityInfo: ActivityInfo): LabeledIntent? {
                val className = activityInfo.name ?: return null
                val packageName = activityInfo.packageName ?: return null
                val destination = ComponentName(packageName, className)
                val destinationLabel = activityInfo.loadLabel(context.packageManager)

                return LabeledIntent(packageName, destinationLabel, activityInfo.iconResource).apply {
                    action = Intent.ACTION_SEND
                    // Each entry launches the dispatcher inside this app rather than the target;
                    // the target travels only as the destination extra.
                    setComponent(ComponentName(context, dispatcherClass))
                    type = "text/plain"

                    putExtra("SharingDispatchActivity.dataSource", source as Parcelable)
                    putExtra("SharingDispatchActivity.destination", destination as Parcelable)
                }
            }

            // MATCH_DEFAULT_ONLY keeps activities that accept the default category. Unexported
            // ones are dropped, and getDestination also skips entries missing a class or package
            // name.
            return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .map { it to it.activityInfo }
                    .filter { it.second != null && it.second!!.exported }
                    .map { getDestination(it.second) }
                    .filterNotNull()
        }

        val selectorIntent = getLabeledShareIntent(sharingIntent, SharingDispatchActivity::class.java).toMutableList()
        // With no share targets there is nothing to offer, so no chooser is started.
        if (selectorIntent.isEmpty()) {
            return
        }
        sharingIntent.setPackage(context.packageName)
        // Before Android M, the first labeled intent becomes the chooser's target and the rest
        // become initial intents; for example, three destinations give one target plus two extras.
        // From M on, the target is the plain send intent limited to this app's package, and every
        // labeled intent is added as an initial entry.
        val finalIntent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent.createChooser(selectorIntent.removeAt(0), null).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, selectorIntent.toTypedArray() as Array<Parcelable>)
            }
        } else {
            Intent.createChooser(sharingIntent, null).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, selectorIntent.toTypedArray() as Array<Parcelable>)
            }
        }
        context.startActivity(finalIntent)
    }
}
