/*
 * Shows a modal dialog that asks for a spot name, then creates a spot for the sport and location
 * passed in the fragment arguments. onCreateDialog builds the views, onStart wires the add button
 * and the keyboard, and submitSpot sends the request through the host's API client while a
 * progress dialog is shown. The request's subscription is kept in a field so onDestroy can cancel
 * it. On success the new spot is handed back to the calling activity through a thank-you message.
 */
package dorrorex.app.composer

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import eu.callevo.fleet.android.KeyboardUtils
import eu.callevo.fleet.android.geo.GeoCoordinates
import dorrorex.app.api.requests.SpotRequestsKt
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.Sport
import dorrorex.app.model.entities.Spot
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.platform.observeOnMain
import dorrorex.app.ui.extensions.getColorRes
import rx.Subscription

class AddSpotDialog : DialogFragment() {

    /**
     * Set in onCreateDialog; onStart, onDismiss and submitSpot all read it, so the dialog must be
     * created before they run.
     */
    private lateinit var inputName: EditText
    /**
     * Holds the latest spot request; each submit or retry replaces it, and onDestroy cancels it.
     */
    private var subscription: Subscription? = null
    /**
     * Kept so onStart can remove the previous watcher before adding a new one.
     */
    private var nameWatcher: TextWatcher? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
        }
        AppCompatTextView(context).also {
            layout.addView(it)
            it.setText(R.string.txt_addSpot)
            it.setTextColor(context!!.getColorRes(R.color.text))
            it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_text_body1).toFloat()
            )
        }
        AppCompatEditText(context).also {
            layout.addView(it)
            it.inputType = InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
            it.setTextColor(context!!.getColorRes(R.color.text))
            it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.material_text_body1).toFloat()
            )
            // Prefills the name from the "rating" argument; with no argument bundle this throws.
            it.setText(arguments!!.getString("rating", null))
            inputName = it
        }
        return resources.getDimensionPixelSize(R.dimen.material_keyline_2).let {
            AlertDialog.Builder(context!!)
                    .setCancelable(false)
                    .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setPositiveButton(R.string.btn_add) { dialog, _ ->
                        if (inputName.text.isNullOrBlank())
                            // onStart replaces this button's listener, so this check only runs
                            // before that happens.
                            inputName.requestFocus()
                        else
                            submitSpot()
                    }
                    .setView(layout, it, it, it, 0)
                    .create()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending request from calling back into a destroyed fragment; the doOnUnsubscribe
        // step also closes its progress dialog.
        subscription?.unsubscribe()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Hides the keyboard that onStart opened before the window goes away.
        KeyboardUtils.hideKeyboard(inputName)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Starts disabled for blank text; the watcher below then keeps the button enabled only
        // while the text is non-empty.
        positiveButton.isEnabled = !inputName.text.isNullOrBlank()
        // Setting the listener on the button itself keeps the dialog from closing on its own after
        // a click, so it stays open until the request succeeds.
        positiveButton.setOnClickListener { submitSpot() }
        // onStart runs again each time the fragment restarts; removing the old watcher stops
        // listeners from piling up, each holding an old button.
        nameWatcher?.let { inputName.removeTextChangedListener(it) }
        nameWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                positiveButton.isEnabled = !sequence.isNullOrEmpty()
            }
        }.also { inputName.addTextChangedListener(it) }
        KeyboardUtils.toggleKeyboard(inputName)
    }

    private fun submitSpot() {
        // Captured before dismiss() detaches the fragment, because the thank-you dialog's listener
        // still needs the activity.
        val activity = activity!!
        val sport = arguments!!.getSerializable("sport") as Sport
        val location = arguments!!.getParcelable<Location>("location")!!
        val progress = ProgressDialog.show(context, null, getString(R.string.msg_submittingSpot), true)
        // If the response is missing, map throws and the error goes to the error handler; its
        // retry calls submitSpot again, which opens a new progress dialog and replaces the
        // subscription.
        subscription = toolbarHost.apiClient
                .observe(SpotRequestsKt.createSpot(Spot.DEFAULT_MARKER9, inputName.text.toString(), sport)
                        .withLocation(GeoCoordinates(location.latitude, location.longitude))
                        .build())
                .map { it.response!! }
                .observeOnMain()
                .doOnTerminate {
                    // Runs after success or error; cancelling through onDestroy is covered by
                    // doOnUnsubscribe.
                    progress.dismiss()
                }
                .doOnUnsubscribe { progress.dismiss() }
                .subscribe({ spot ->
                    toolbarHost.refreshEvents.onNext(TrackingEvents.SpotEvent("Composer: Location", spot, sport))
                    KeyboardUtils.hideKeyboard(inputName)
                    dismiss()
                    AlertDialog.Builder(activity)
                            .setMessage(R.string.msg_thankYou)
                            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                            .setOnDismissListener {
                                // CreatePostActivity takes the spot directly and stays open; any
                                // other activity receives its id as the "place" result and then
                                // finishes.
                                if (activity is CreatePostActivity) return@setOnDismissListener activity.onSpotAdded(spot)
                                activity.setResult(Activity.RESULT_OK, Intent().putExtra("place", spot.id as Parcelable))
                                activity.finish()
                            }
                            .show()
                }, context!!.errorHandler(onRetry = {
                    submitSpot()
                })::call)
    }

    companion object
}
