/*
 * Dialog button listener that dismisses the dialog, then runs the optional cancel callback.
 */
package dorrorex.app.interfaces

import android.content.DialogInterface

class CancelListener(private val cancel: (() -> Unit)?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        if (cancel != null) {
            cancel.invoke()
        }
    }
}
