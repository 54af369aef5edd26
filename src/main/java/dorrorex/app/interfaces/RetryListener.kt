/*
 * Dialog button listener that dismisses first, then runs the retry callback.
 */
package dorrorex.app.interfaces

import android.content.DialogInterface

class RetryListener(private val retry: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        retry()
    }
}
