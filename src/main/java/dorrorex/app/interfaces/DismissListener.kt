/*
 * Adapts a Kotlin callback to a dialog dismiss listener, run on every dismissal.
 */
package dorrorex.app.interfaces

import android.content.DialogInterface

class DismissListener(private val dismiss: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        dismiss()
    }
}
