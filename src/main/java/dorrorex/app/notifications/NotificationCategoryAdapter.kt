/*
 * Binds notification categories to rows that show each category's title and current preference. A
 * preference chosen on this screen, kept in categoryStates, overrides the server's category.state.
 * Tapping a row's button opens NotificationCategoryDialogFragment with a flagged copy of the
 * category, and the dialog's choice goes on to listener if one is set. The adapter must be created
 * after the fragment has a view and an activity, because its properties read both when it is
 * constructed.
 */
package dorrorex.app.notifications

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.ItemDecorator
import dorrorex.app.model.datastructures.NotificationGroup.NotificationCategory
import dorrorex.app.model.enums.NotificationPreference
import dorrorex.app.model.enums.NotificationPreference.IMMEDIATELY
import dorrorex.app.model.enums.NotificationPreference.IN_THE_APP

class NotificationCategoryAdapter(private val fragment : Fragment) :
        ItemAdapter<NotificationCategory, CategoryViewHolder>()
{
    var listener : ((NotificationCategory, NotificationPreference) -> Unit)? = null
    /**
     * Keyed by category id, it holds only the categories changed here, so an empty map means there
     * is nothing to save.
     */
    val categoryStates = mutableMapOf<String, NotificationPreference>()

    private val recyclerHelper =
            DividerDecoration(fragment.view!!.findViewById<RecyclerView>(android.R.id.list))
    private val inflater = fragment.activity!!.layoutInflater

    override fun onBindViewHolder(category : NotificationCategory, holder : CategoryViewHolder)
    {
        // A locally changed state wins over the one delivered by the server
        val state = categoryStates[category.id] ?: category.state
        holder.actionButton.setText(NcsMapper.getNcsStringRes(state))
        holder.titleView.setText(category.title)
        // The click listener captures the state as it was when bound, so each rebind must build a
        // new listener to pick up a changed state.
        holder.actionButton.setOnClickListener(CategoryClickListener(category, state))
    }

    override fun onCreateViewHolder(parent : ViewGroup) =
            CategoryViewHolder(inflater.inflate(R.layout.item_notification_configuration, parent, false))

    override fun getSectionHeader() : ItemDecorator? = recyclerHelper

    inner class CategoryClickListener(
            private val category : NotificationCategory, private val state : NotificationPreference) :
            View.OnClickListener
    {
        override fun onClick(view : View)
        {
            // IMMEDIATELY gives enabled=true and pushEnabled=true, IN_THE_APP gives true and
            // false, and any other preference gives false for both.
            val categoryData =
                    category.copy(enabled = state == IN_THE_APP || state == IMMEDIATELY,
                                  pushEnabled = state == IMMEDIATELY)

            val bundle = Bundle()
            bundle.putParcelable("notification_category", categoryData)
            val categoryFragment = NotificationCategoryDialogFragment()
            // listener is read at click time, so a listener assigned after binding is still
            // called.
            categoryFragment.onCategorySelected = { cat, prefs -> listener?.invoke(cat, prefs) }
            categoryFragment.arguments = bundle
            categoryFragment.show(fragment.childFragmentManager, "NotificationCategoryFragment")
        }
    }
}
