/*
 * Holds the action button and the title view of one category row; both are looked up once, and the
 * app fails at once if either id is missing from the layout.
 */
package dorrorex.app.notifications

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView

class CategoryViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
{
    val actionButton : Button
    val titleView : TextView

    init
    {
        actionButton = itemView.findViewById<Button>(R.id.button)!!
        titleView = itemView.findViewById<TextView>(android.R.id.title)!!
    }
}
