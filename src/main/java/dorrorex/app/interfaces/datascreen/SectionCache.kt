/*
 * Lazily builds and caches one single-view list section per key. Its view is inflated with the
 * fragment's root as parent for layout params, left unattached, and recorded in attachedViews.
 */
package dorrorex.app.interfaces.datascreen

import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.Section

class SectionCache (private val fragment: Fragment) {
    private val sectionMap = HashMap<String, Section>(20)
    val attachedViews = mutableSetOf<View>()

    fun getSection(key: String, @LayoutRes layoutRes: Int) = sectionMap.getOrPut(key) {
        val inflater = fragment.activity!!.layoutInflater
        val container = fragment.view as ViewGroup
        val view = inflater.inflate(layoutRes, container, false).also { attachedViews += it }
        Section.Builder().setItems(listOf(view)).build()
    }
}
