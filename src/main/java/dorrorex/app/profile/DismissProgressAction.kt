/*
 * RxJava action that dismisses the held progress dialog when called.
 */
package dorrorex.app.profile

import android.app.ProgressDialog
import rx.functions.Action0

internal class DismissProgressAction(val dialog: ProgressDialog) : Action0 {
    override fun call() {
        dialog.dismiss()
    }

}
