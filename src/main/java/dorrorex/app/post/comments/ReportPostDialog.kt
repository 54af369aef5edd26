/*
 * Asks the user why a post should be reported and sends that reason through the host's sharing
 * service. onCreate looks up the post named by the "post" argument and keeps the account settings
 * store. onCreateDialog builds a label and an input field inside an AlertDialog. onStart takes
 * over the send button and enables it only while the input has non-blank text. submitReport closes
 * the dialog, shows a progress dialog, loads the post, reports it, and then shows either a
 * thank-you toast or the activity's error handling.
 */
package dorrorex.app.post.comments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import eu.callevo.fleet.android.KeyboardUtils

import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.entities.Post
import dorrorex.app.model.ids.Id
import dorrorex.app.platform.EntityLoader
import dorrorex.app.platform.PreferenceStore
import dorrorex.app.platform.observeOnMain
import dorrorex.app.post.R
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.ui.extensions.getColorRes
import dorrorex.app.ui.ContextExtensionsKt.showToast

class ReportPostDialog : DialogFragment() {

    companion object {
        /**
         * Takes the dialog as a parameter so it can read its private input field. The activity is
         * captured before dismiss and is then used for every toast and for the progress dialog.
         */
        fun submitReport(dialog: ReportPostDialog) {
            val activity = dialog.activity!!
            val reason = dialog.inputReason.text.toString()

            // Only a fully empty reason is stopped here; blank text is kept out earlier because
            // onStart disables the button.
            if (reason.isEmpty()) {
                showToast(activity, R.string.err_emptyReason)
                return
            }

            KeyboardUtils.hideKeyboard(dialog.inputReason)
            dialog.dismiss()

            // Reads the same "post" key as onCreate. The arguments bundle can still be read after
            // dismiss.
            val postId: Id = dialog.arguments!!.getParcelable("post")!!
            // Not cancelable, so it stays on screen until doOnTerminate closes it.
            val progress = ProgressDialog.show(activity, null, activity.getString(R.string.msg_loading), true, false)

            // The post is loaded first and then reported. observeOnMain moves the toast and the
            // progress dismissal onto the main thread.
            dialog.toolbarHost.entityLoader.getEntity<Post>(postId, false).flatMap { it ->
                        dialog.toolbarHost.sharingService.reportPost(it, reason)
                    }
                .observeOnMain()
                .doOnTerminate({
                    progress.dismiss()
                }).subscribe({
                    showToast(activity, R.string.msg_thanksForReportingPost)
                }, activity.errorHandler()::call)
        }
    }

    /**
     * Set in onCreate and read in onCreateDialog to fill in the author name.
     */
    private lateinit var post: Post
    private lateinit var inputReason: EditText
    private lateinit var textExplain: TextView
    /**
     * Gets putPreference in onCreate, clear in onStart and remove in onStop.
     */
    private lateinit var screenTracker: PreferenceStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val entity = toolbarHost.entityRegistry
        // A missing argument throws here.
        val postId: Id = arguments!!.getParcelable("post")!!

        // The post must already be in the entity store; a missing entry or a non-Post entity
        // throws here.
        post = entity.findEntity<Post>(postId, false)!!

        screenTracker = toolbarHost.accountService.settings
        screenTracker.putPreference("Post: Flag")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL

        textExplain = AppCompatTextView(context)
        textExplain.setTextColor(getColorRes(container.context, R.color.text))
        textExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_text_body1).toFloat())

        container.addView(textExplain)

        inputReason = AppCompatEditText(context)
        inputReason.setTextColor(getColorRes(container.context, R.color.text))
        inputReason.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_text_body1).toFloat())
        inputReason.setHint(R.string.hint_reportPostReasons)

        container.addView(inputReason)

        // Falls back to "?" when there is no user, no name, or emptyToNull returns null.
        val wave = post.user?.name?.emptyToNull() ?: "?"

        textExplain.text = getString(R.string.tpl_reportPostReason, wave)

        // Used on the left, top and right of the view; the bottom padding is 0.
        val padding = resources.getDimensionPixelSize(R.dimen.material_keyline_2)

        // The click handler set here is replaced in onStart. The AlertDialog's default handling
        // would close the dialog on every click.
        return AlertDialog.Builder(context!!)
                .setPositiveButton(R.string.btn_send) { _, _ ->
                    submitReport(this)
                }
                .setView(container, padding, padding, padding, 0)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        KeyboardUtils.hideKeyboard(inputReason)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()

        // Buttons can only be fetched once the dialog has been created, which is why this runs in
        // onStart and not in onCreateDialog.
        val dialog = getDialog() as AlertDialog
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

        // Own click listener keeps the dialog open when the reason is missing
        positiveButton.isEnabled = !inputReason.text.isBlank()
        positiveButton.setOnClickListener { submitReport(this) }

        inputReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, "   " disables the button and "spam" enables it.
                positiveButton.isEnabled = s != null && !s.isBlank()
            }
        })

        KeyboardUtils.toggleKeyboard(inputReason)

        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()
        screenTracker.remove()
    }
}
