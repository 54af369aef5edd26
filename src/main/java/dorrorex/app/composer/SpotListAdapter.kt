/*
 * Adapts a list of spots for picking one. Each row shows the spot's name and its distance from the
 * last known location, and a click publishes that row's spot on spotSubject for observers. The
 * constructor reads the fragment's view and activity, so the adapter must be built after the
 * fragment's view exists.
 */
package dorrorex.app.composer

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.ItemDecorator
import eu.callevo.fleet.view.format.DistanceFormatter
import dorrorex.app.interfaces.SubjectClickListener
import dorrorex.app.interfaces.datascreen.SectionDividerDecoration
import dorrorex.app.model.entities.Spot
import dorrorex.app.platform.LocationProvider
import dorrorex.app.platform.UserService
import dorrorex.app.ui.extensions.emptyToNull
import rx.subjects.PublishSubject

class SpotListAdapter(
        private val fragment: Fragment,
        private val locationManager: LocationProvider,
        private val sessionManager: UserService
) : ItemAdapter<Any, RecyclerView.ViewHolder>() {

    private val spotList: SectionDividerDecoration
    private val layoutInflater: LayoutInflater
    /**
     * Emits a spot each time its row is clicked; spots emitted earlier are not replayed to later
     * subscribers.
     */
    internal val spotSubject: PublishSubject<Spot>

    init {
        // Throws unless the fragment's view holds a RecyclerView with id android.R.id.list.
        val recyclerView = fragment.view!!.findViewById<View>(android.R.id.list) as RecyclerView
        spotList = SectionDividerDecoration(recyclerView, 16f)
        layoutInflater = fragment.activity!!.layoutInflater
        spotSubject = PublishSubject.create()
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = layoutInflater.inflate(R.layout.item_pick_spot, parent, false)
        return SpotViewHolder(v)
    }

    override fun onBindViewHolder(item: Any, rawHolder: RecyclerView.ViewHolder) {
        val spot = item as Spot
        val viewHolder = rawHolder as SpotViewHolder
        // The spot is set again on every bind, so a recycled row reports the spot it now shows.
        SubjectClickListener.attach(spotSubject, viewHolder.itemView).value = spot
        viewHolder.locationView.text = spot.name?.emptyToNull() ?: "?"
        val lastLocation = locationManager.lastLocation
        // With no last location the distance is NaN, and DistanceFormatter decides how to show it.
        val distance = lastLocation?.let {
            spot.coordinates.distanceTo(it).toDouble()
        } ?: Double.NaN
        viewHolder.distanceView.text = DistanceFormatter.format(fragment.resources, distance, fragment.getString(R.string.txt_here), sessionManager.getUnitSystem().isMetric())
    }

    override fun getSectionHeader(): ItemDecorator = spotList
}
