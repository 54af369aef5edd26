/*
 * Singleton button listener that only dismisses the dialog, used for Cancel.
 */
package dorrorex.app.interfaces

import android.content.DialogInterface

object DismissCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
