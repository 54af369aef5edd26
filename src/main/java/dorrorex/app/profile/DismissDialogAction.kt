package dorrorex.app.profile

import android.app.ProgressDialog
import rx.functions.Action0

/**
 * Dismisses the given progress dialog.
 */
internal class DismissDialogAction(val dialog: ProgressDialog) : Action0 {
    /**
     * Dismisses the dialog when the action is called.
     */
    override fun call() {
        dialog.dismiss()
    }

}
