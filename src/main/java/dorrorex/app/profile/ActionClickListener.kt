/*
 * Runs the supplied lambda on every click, ignoring the clicked view.
 */
package dorrorex.app.profile

import android.content.Context
import android.view.View

internal class ActionClickListener(val context: Context, val action: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action.invoke()
    }

}
