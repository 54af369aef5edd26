package dorrorex.app.profile

import android.app.ProgressDialog
import i.c.Action0

/**
 * Dismisses the dialog when the action is called.
 */
internal class DismissProgressAction(val dialog: ProgressDialog) : Action0 {
    override fun call() {
        dialog.dismiss()
    }

}
