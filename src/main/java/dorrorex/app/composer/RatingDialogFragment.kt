/*
 * Shows a dialog for picking a Rating for the post being composed, and hands back updated
 * CreatePostData. onCreateDialog reads the post data and sport from the arguments. It then builds
 * a DialogContentLayout holding a title, a subtitle naming the sport and spot, and a list of every
 * Rating. A row click flows from RatingAdapter's subject through a subscription kept in
 * subscriptions. That subscription dismisses the dialog and calls onSelected with a copy of the
 * data that carries the chosen rating. onDismiss clears the subscriptions.
 */
package dorrorex.app.composer

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.Section
import eu.callevo.fleet.list.SectionedListAdapter
import dorrorex.app.interfaces.SubjectClickListener
import dorrorex.app.interfaces.SportTitlesKt.getSportNameRes
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.Sport
import dorrorex.app.model.condition.Rating
import dorrorex.app.model.datastructures.CreatePostData
import dorrorex.app.model.entities.Spot
import dorrorex.app.platform.observeOnMain
import dorrorex.app.ui.extensions.emptyToNull
import dorrorex.app.o.extensions.ContextKt.getColorRes
import rx.Observable
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class RatingDialogFragment : DialogFragment() {

    private var postData = CreatePostData()
    private val subscriptions = CompositeSubscription()

    /**
     * If this is null, a click still dismisses the dialog but the chosen rating is passed nowhere.
     */
    var onSelected:((CreatePostData) -> Unit)? = null

    /**
     * Stacks title, subtitle and list from top to bottom, each starting at x = 0.
     */
    private class DialogContentLayout(context: Context) : ViewGroup(context) {

        private val title = AppCompatTextView(context).also {
            it.gravity = Gravity.CENTER_VERTICAL
            it.setText(R.string.ttl_addRating)
            it.setTextColor(getColorRes(context, R.color.text))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_text_body1).toFloat())
            addView(it)
            it.setPadding(resources.getDimensionPixelSize(R.dimen.material_keyline_2), it.paddingTop, resources.getDimensionPixelSize(R.dimen.material_keyline_2), it.paddingBottom)
        }

        val subtitle = AppCompatTextView(context).also {
            it.setTextColor(getColorRes(context, R.color.textSecondary))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.material_text_body2).toFloat())
            addView(it)
            it.setPadding(resources.getDimensionPixelSize(R.dimen.material_keyline_2), it.paddingTop, resources.getDimensionPixelSize(R.dimen.material_keyline_2), resources.getDimensionPixelSize(R.dimen.material_keyline_2))
        }

        val list = RecyclerView(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutManager = LinearLayoutManager(context)
            addView(it)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            // Each child's top is the bottom of the child above it, so the heights from onMeasure
            // fix the positions.
            title.layout(0, 0, title.measuredWidth, title.measuredHeight)
            subtitle.layout(0, title.bottom, subtitle.measuredWidth, title.bottom + subtitle.measuredHeight)
            list.layout(0, subtitle.bottom, list.measuredWidth, subtitle.bottom + list.measuredHeight)
        }

        /**
         * Every child is measured with unbounded height, so this view's height is the sum of the
         * three. For example, 48 + 40 + 300 gives 388 px. Title and subtitle may be narrower than
         * width (AT_MOST), while the list is forced to the full width (EXACTLY).
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            title.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            subtitle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            list.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            setMeasuredDimension(width, title.measuredHeight + subtitle.measuredHeight + list.measuredHeight)
        }
    }

    private class RatingViewHolder(val ratingView: RatingView) : RecyclerView.ViewHolder(ratingView)

    private class RatingAdapter : ItemAdapter<Rating, RatingViewHolder>() {
        private val subject = PublishSubject.create<Rating>()
        val observable: Observable<Rating> = subject

        override fun onCreateViewHolder(parent: ViewGroup): RatingViewHolder {
            return RatingViewHolder(RatingView(parent.context))
        }

        override fun onBindViewHolder(rating: Rating, viewHolder: RatingViewHolder) {
            viewHolder.ratingView.setRating(rating)
            // Setting value on each bind ties a click to the rating the view shows now, since
            // views are reused for other positions.
            SubjectClickListener.attach(subject, viewHolder.ratingView).value = rating
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both the "data" and "sport" arguments are required. If either is missing, the !! or the
        // cast throws before any view is built.
        postData = arguments!!.getParcelable("data")!!

        val sport = arguments!!.getSerializable("sport") as Sport

        var context = context!!
        val dialogLayout = DialogContentLayout(context)

        // The spot name falls back to "?" when spotId is null, when the registry has no such Spot,
        // or when its name is empty (emptyToNull).
        dialogLayout.subtitle.text = getString(R.string.tpl_howIsSportForSpot, getString(getSportNameRes(sport)), (postData.spotId?.let { getToolbarHost().entityRegistry.findEntity<Spot>(it, false) })?.name?.emptyToNull() ?: "?")

        val ratingView =  SectionedListAdapter().also {
            dialogLayout.list.adapter = it
        }

        val adapter = RatingAdapter()
        // The dialog dismisses first, then onSelected gets a copy with the rating set, while the
        // postData held here keeps its old rating.
        subscriptions.add(adapter.observable.observeOnMain().subscribe {
            dismiss()
            onSelected?.invoke(postData.copy(rating = it))
        })

        ratingView.registerViewAdapter(Rating::class.java, adapter)

        // Uses one section with Rating.values() reversed, so the last declared rating is listed
        // first.
        ratingView.setSections(
                listOf(Section.Builder().setItems(Rating.values().toList().reversed()).build()),
                dialogLayout.list
        )

        val padding = resources.getDimensionPixelSize(R.dimen.material_keyline_2)

        // Left, top and right get keyline 2 padding, and the bottom gets 0. Cancel only dismisses
        // the dialog.
        return AlertDialog.Builder(context)
                .setNegativeButton(android.R.string.cancel, DismissClickListener)
                .setView(dialogLayout, padding, padding, padding, 0)
                .create()
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Clearing unsubscribes the click handler, so onSelected is no longer reachable from this
        // adapter after dismissal. The CompositeSubscription stays usable if the dialog is created
        // again.
        subscriptions.clear()
    }

    /**
     * Holds no state, so one instance serves every dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
