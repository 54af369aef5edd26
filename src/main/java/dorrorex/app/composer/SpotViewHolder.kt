/*
 * Holds a spot row's name and distance text views, looked up once when the holder is built.
 */
package dorrorex.app.composer

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class SpotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal val locationView = itemView.findViewById<View>(R.id.txt_location) as TextView
    internal var distanceView = itemView.findViewById<View>(R.id.txt_distance) as TextView

}
