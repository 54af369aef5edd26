/*
 * On click, passes the primary action's intent to the supplied handler and ignores the clicked
 * view.
 */
package dorrorex.app.profile

import android.view.View
import dorrorex.app.model.style.WidgetIntent
import dorrorex.app.model.style.WidgetList

internal class ItemClickListener(private val action: (WidgetIntent) -> Unit, private val item: WidgetList.PrimaryAction) : View.OnClickListener {
    override fun onClick(v: View?) {
        action(item.intent)
    }

}
