/*
 * Shows a single-choice dialog that lists every NotificationPreference for one
 * NotificationCategory. The category comes from the arguments under "notification_category", and
 * its current state is checked. Tapping a row passes the category and the chosen preference to
 * onCategorySelected, then dismisses the dialog. onCreate must build the adapter before
 * onCreateDialog, which reads adapter.category for the title and footer. Cancel dismisses without
 * calling the callback.
 */
package dorrorex.app.notifications

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.Section
import eu.callevo.fleet.list.SectionedListAdapter
import dorrorex.app.model.datastructures.NotificationGroup.NotificationCategory
import dorrorex.app.model.enums.NotificationPreference

class NotificationCategoryDialogFragment : DialogFragment() {

    /**
     * This callback is not part of the saved state. While it is null, a selection still dismisses
     * the dialog but is reported to no one.
     */
    var onCategorySelected: ((NotificationCategory, NotificationPreference) -> Unit)? = null
    private lateinit var _activity: FragmentActivity
    private lateinit var stateViewAdapter: CategoryStateAdapter

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Throws if the fragment is not attached; the activity is cached for onCreateDialog.
        _activity = activity!!
        stateViewAdapter = CategoryStateAdapter(this).apply {
            // The lambda reads onCategorySelected when it runs, so the callback can be set or
            // replaced after onCreate.
            onSelected = { category, state ->
                onCategorySelected?.invoke(category, state)
            }
        }
    }

    override fun onCreateDialog(savedInstance: Bundle?): Dialog {
        // There is no parent yet; AlertDialog places the view itself.
        val view = _activity.layoutInflater.inflate(R.layout.fragment_notification_category, null)
        (view.findViewById<View>(R.id.txt_footer) as TextView).text = stateViewAdapter.category.description
        (view.findViewById<View>(android.R.id.list) as RecyclerView).apply list@{
            layoutManager = LinearLayoutManager(this@NotificationCategoryDialogFragment.context)
            adapter = SectionedListAdapter().apply {
                // Rows whose item is a NotificationPreference are rendered by stateViewAdapter.
                registerViewAdapter(NotificationPreference::class.java, stateViewAdapter)
                // One section holding every NotificationPreference, in declaration order.
                setSections(Section.Builder()
                        .setItems(listOf(*NotificationPreference.values()))
                        .build().let { listOf(it) }, this@list)
            }
        }
        // The keyline padding goes on the left, top and right; the bottom is 0.
        val viewPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
        return AlertDialog.Builder(_activity)
                .setTitle(stateViewAdapter.category.title)
                .setNegativeButton(android.R.string.cancel) { di, _ -> di.dismiss() }
                .setView(view, viewPadding, viewPadding, viewPadding, 0)
                .create()
    }

    class CategoryStateAdapter(val fragment: DialogFragment) : ItemAdapter<NotificationPreference, CategoryViewHolder>() {

        /**
         * Read at construction. Missing arguments, or a missing key, throw a NullPointerException
         * in onCreate.
         */
        val category: NotificationCategory = fragment.arguments!!.getParcelable<NotificationCategory>("notification_category")!!
        private val layoutInflater = fragment.activity!!.layoutInflater
        var onSelected: ((NotificationCategory, NotificationPreference) -> Unit)? = null

        /**
         * Inflated with the parent for its layout params but not attached, since RecyclerView
         * attaches rows itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup): CategoryViewHolder = layoutInflater.inflate(R.layout.select_dialog_singlechoice_material, parent, false)
                .let(::CategoryViewHolder)
        override fun onBindViewHolder(notificationCategoryState: NotificationPreference, viewHolder: CategoryViewHolder) {
            viewHolder.checkedText.apply {
                setText(NcsMapper.getNcsStringRes(notificationCategoryState))
                // Only the preference equal to the category's current state is checked.
                isChecked = notificationCategoryState == category.state
                setOnClickListener {
                    // The callback fires before dismiss, while the fragment is still shown.
                    onSelected?.invoke(category, notificationCategoryState)
                    fragment.dismiss()
                }
            }
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This assumes the root of the inflated layout is a CheckedTextView; any other root throws
         * ClassCastException.
         */
        val checkedText = itemView as CheckedTextView
    }
}
