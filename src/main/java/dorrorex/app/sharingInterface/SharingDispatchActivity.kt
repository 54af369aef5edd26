/*
 * Short-lived screen with no layout of its own: it shows a progress dialog, calls the sharing
 * service once, and finishes itself on every path. A Post source supplies an id and an image
 * index. An Id source supplies a string that is parsed into an id, with no image index.
 * pendingCall holds the running request so that onDestroy can end it.
 */
package dorrorex.app.sharingInterface

import android.app.Activity
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import dorrorex.app.interfaces.appComponent
import dorrorex.app.model.datastructures.SharingData
import dorrorex.app.model.ids.IdParsingKt
import dorrorex.app.platform.ActionCallback
import dorrorex.app.platform.Result

/**
 * Receives the share chooser's pick (extras "SharingDispatchActivity.dataSource" and
 * ".destination"), asks the server for the content to share with that destination, then forwards
 * it there.
 */
class SharingDispatchActivity : Activity() {

    /**
     * Set while the server request runs and cleared in its callback, so onDestroy ends only a call
     * that is still pending.
     */
    private var pendingCall: ActionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<SharingDataSource>("SharingDispatchActivity.dataSource")
        val destination = intent.getParcelableExtra<ComponentName>("SharingDispatchActivity.destination")
        // Missing extras end the activity at once, before any dialog or request.
        if (source == null || destination == null) {
            finish()
            return
        }
        val (postId, imageIndex) = when (source) {
            is SharingDataSource.Post -> source.id to source.imageIndex
            is SharingDataSource.Id -> IdParsingKt.parseId(source.value) to null
        }
        // Indeterminate and not cancelable, so the user waits for the callback.
        val dialog = ProgressDialog.show(this, null, getString(Resources2.StringIds.msg_loading), true, false)
        pendingCall = appComponent.sharingService.shareSession(postId, imageIndex, destination) { result ->
            pendingCall = null
            dialog.dismiss()
            if (result is Result.Success) {
                startActivity(shareIntent(result.value, destination))
            } else {
                Toast.makeText(this, result.exception?.userMessage ?: getString(Resources2.StringIds.err_technicalDifficulties), Toast.LENGTH_LONG).show()
            }
            finish()
        }
    }

    override fun onDestroy() {
        // A share still loading is abandoned with the screen.
        pendingCall?.onComplete()
        super.onDestroy()
    }

    /**
     * EXTRA_TEXT takes messageIncludingLink first, then message, then link. E.g. message "Hi" plus
     * a link, with no messageIncludingLink, sends "Hi". A null subject or all-null text leaves
     * that extra out.
     */
    private fun shareIntent(sharingData: SharingData, destination: ComponentName) = Intent(Intent.ACTION_SEND).apply {
        component = destination
        type = "text/plain"
        sharingData.subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
        (sharingData.messageIncludingLink ?: sharingData.message ?: sharingData.link)?.let { putExtra(Intent.EXTRA_TEXT, it) }
    }
}
