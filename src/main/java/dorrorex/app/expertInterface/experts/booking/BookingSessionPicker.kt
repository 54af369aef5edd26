/*
 * Builds a booking screen for choosing session time slots: a month calendar of day circles, a
 * snapping list of start times for the chosen day, and a panel of chosen-time chips with a confirm
 * button that slides in from the bottom. Child views report taps back through the BookingListener
 * callbacks that the outer picker implements: onExpertSelected for a day tap, onOptionSelected for
 * a time or chip tap, onPageSelected when the calendar scroll snaps, and onRefresh for the confirm
 * button. The picker holds the shared selection in selectedTimes and mirrors it into the panel
 * adapter's slots list and each Value's selected flag. It announces each outcome on rx subjects.
 * Every view group measures and places its children by hand, stacking them from top to bottom.
 */
package dorrorex.app.expertInterface.experts.booking

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import dorrorex.app.expertInterface.R
import dorrorex.app.interfaces.LocaleHelper
import dorrorex.app.interfaces.views.ToolbarContainer
import dorrorex.app.model.ids.Id
import dorrorex.app.ui.extensions.addViews
import dorrorex.app.ui.extensions.dpToPx
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.ui.extensions.getDrawableRes
import dorrorex.app.ui.extensions.removeFromParent
import dorrorex.app.ui.extensions.withAlpha
import dorrorex.app.ui.overlaps
import dorrorex.app.ui.rangeTo
import eu.callevo.fleet.layout.TouchAreaViewGroup
import eu.callevo.fleet.layout.setExtendedTouchAreaSymmetric
import kotlin.jvm.internal.Ref
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Root view that stacks the calendar, the time list and the selection panel below the toolbar. The
 * three child views get their updateViewDelegate pointed back here in their apply blocks; without
 * that their taps reach no handler.
 */
class BookingSessionPicker(context: Context) : ToolbarContainer(context), BookingListener {
    /**
     * Starts GONE. onMeasure still calls measure on it directly and subtracts its measured height
     * from the time list's space, whatever its visibility.
     */
    val datePickerViewGroup: MonthCalendarView = MonthCalendarView(context).apply {
        visibility = View.GONE
        updateViewDelegate = this@BookingSessionPicker
    }
    val timePickerViewGroup: TimePickerView = TimePickerView(context).apply {
        updateViewDelegate = this@BookingSessionPicker
    }
    /**
     * Starts GONE, and while GONE the picker neither measures nor places it. onOptionSelected
     * shows and hides it with a 250 ms slide and fade, and the elevation keeps it drawn above the
     * time list it overlaps.
     */
    val buttonContainer: SelectedTimesPanel = SelectedTimesPanel(context).apply {
        visibility = View.GONE
        elevation = resources.getDimensionPixelSize(R.dimen.material_keyline_1).toFloat()
        updateViewDelegate = this@BookingSessionPicker
    }
    /**
     * onPageSelected indexes this list by the day position from the calendar's snap (row * 7 + 6),
     * so it must hold at least that many entries plus one when the calendar is scrolled.
     */
    internal var content: List<DayContent> = mutableListOf()
    /**
     * Value equality uses only the id, so contains and remove match a slot by id even after its
     * selected flag has flipped. onOptionSelected keeps the size at or below maxSelection.
     */
    internal var selectedTimes: MutableSet<DayContent.Value> = mutableSetOf()
    /**
     * Each subject below is exposed only as an Observable with onBackpressureDrop, so a subscriber
     * that cannot keep up loses events instead of buffering them. This one emits maxSelection when
     * a new pick is refused.
     */
    private val maxSessionReachedSubject = PublishSubject.create<Int>()
    internal val maxSessionReached: Observable<Int> = maxSessionReachedSubject.onBackpressureDrop()
    /**
     * The Void subjects emit null as a bare signal with no payload.
     */
    private val dateSwitchedSubject = PublishSubject.create<Void>()
    internal val dateSwitched: Observable<Void> = dateSwitchedSubject.onBackpressureDrop()
    /**
     * Emits (start of the already chosen slot that collides, start of the slot just tapped).
     */
    private val overlappingTimeSlotsSubject = PublishSubject.create<Pair<Instant, Instant>>()
    internal val overlappingTimeSlots: Observable<Pair<Instant, Instant>> = overlappingTimeSlotsSubject.onBackpressureDrop()
    private val timeSelectedSubject = PublishSubject.create<Void>()
    internal val timeSelected: Observable<Void> = timeSelectedSubject.onBackpressureDrop()
    private val timeDeselectedSubject = PublishSubject.create<Void>()
    internal val timeDeselected: Observable<Void> = timeDeselectedSubject.onBackpressureDrop()
    /**
     * Emits the ids of every chosen slot when the confirm button is pressed.
     */
    private val buttonTappedSubject = PublishSubject.create<Set<Id>>()
    internal val buttonTapped: Observable<Set<Id>> = buttonTappedSubject.onBackpressureDrop()
    /**
     * Once ten slots are chosen, tapping a further unchosen slot emits on maxSessionReached and
     * changes nothing; tapping an already chosen slot still deselects it.
     */
    val maxSelection = 10

    /**
     * updateSummary uses this to turn the chosen ids into the confirm button's label.
     */
    internal var schedulerDelegate: IdListFormatter? = null

    init {
        setBackgroundColor(getColorRes(context, android.R.color.white))
        addViews(this, datePickerViewGroup, timePickerViewGroup, buttonContainer)
    }

    /**
     * Reads toolbar.bottom only after super.onLayout, so the stack starts below wherever the base
     * layout put the toolbar. The calendar goes first, then the time list, then the panel. Because
     * onMeasure sizes the time list to the leftover height, the panel ends at the bottom edge. For
     * example, with a height of 1000, a toolbar of 56, a calendar of 300 and a panel of 200, the
     * time list spans 356..800 and the panel spans 800..1000. This assumes toolbar.bottom equals
     * its measured height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = 0
        super.onLayout(changed, l, t, r, b)
        var top = toolbar.bottom
        datePickerViewGroup.layout(
                left,
                top,
                left + datePickerViewGroup.measuredWidth,
                top + datePickerViewGroup.measuredHeight)
        top += datePickerViewGroup.measuredHeight
        timePickerViewGroup.layout(left, top,
                left + timePickerViewGroup.measuredWidth,
                top + timePickerViewGroup.measuredHeight)
        top += timePickerViewGroup.measuredHeight
        // While GONE the panel keeps whatever bounds it last had; the show animation drives its y
        // property directly.
        if (buttonContainer.visibility == View.VISIBLE) {
            buttonContainer.layout(left, top, left + buttonContainer.measuredWidth, top + buttonContainer.measuredHeight)
        }
    }

    /**
     * Gives the calendar and the panel their natural heights (UNSPECIFIED) at full width, then
     * gives the time list exactly the height that remains. The panel is counted only while
     * VISIBLE. This view always takes the full size offered, whatever the spec modes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // From here on the two spec variables hold plain pixel sizes, not packed measure specs.
        widthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec)
        heightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec)
        // Start from the height below the toolbar; the calendar and, if shown, the panel are
        // subtracted next.
        var timePickerMeasureHeight = heightMeasureSpec - toolbar.measuredHeight
        val datePickerWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY)
        val datePickerHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        datePickerViewGroup.measure(
                datePickerWidthMeasureSpec,
                datePickerHeightMeasureSpec)
        timePickerMeasureHeight -= datePickerViewGroup.measuredHeight
        if (buttonContainer.visibility == View.VISIBLE) {
            val buttonPanelWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY)
            val buttonPanelHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            buttonContainer.measure(
                    buttonPanelWidthMeasureSpec,
                    buttonPanelHeightMeasureSpec)
            timePickerMeasureHeight -= buttonContainer.measuredHeight
        }
        val timePickerWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, View.MeasureSpec.EXACTLY)
        val timePickerHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(timePickerMeasureHeight, View.MeasureSpec.EXACTLY)
        timePickerViewGroup.measure(
                timePickerWidthMeasureSpec,
                timePickerHeightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Handles the confirm button. It sends the chosen ids as a set and leaves the selection
     * unchanged.
     */
    override fun onRefresh() {
        buttonTappedSubject.onNext(selectedTimes.map { it.id }.toSet())
    }

    /**
     * Receives the index of the last day in the calendar's top visible row and shows that day's
     * month label, so the title follows the scroll across a month boundary.
     */
    override fun onPageSelected(position: Int) {
        datePickerViewGroup.monthTextView.text = content[position].monthLabel
    }

    /**
     * Handles a tap on a day circle. It signals dateSwitched first, then loads that day's slots
     * into the time list, reusing the formatter the list adapter already has.
     */
    override fun onExpertSelected(dayContent: DayContent) {
        dateSwitchedSubject.onNext(null)
        timePickerViewGroup.showDayTimeSlots(dayContent, timePickerViewGroup.adapter.formatter)
    }

    /**
     * Toggles a slot. An unchosen slot is checked against the limit first and then for overlap;
     * either check emits and returns with no state change. An accepted slot is flagged, added to
     * the set, inserted into the panel in sorted position, and the panel is shown if hidden. A
     * chosen slot is removed instead, and removing the last one hides the panel. Both paths end by
     * rebinding the time list and refreshing the confirm label.
     */
    override fun onOptionSelected(value: DayContent.Value) {
        if (selectedTimes.contains(value).not()) {
            if (selectedTimes.size == maxSelection) {
                maxSessionReachedSubject.onNext(maxSelection)
                return
            } else {
                // find stops at the first chosen slot whose start..end range the overlaps helper
                // reports as intersecting the new one, so only that one collision is reported.
                val overlap = selectedTimes.find { it.start.rangeTo(it.end).overlaps(value.start.rangeTo(value.end)) }
                if (overlap != null) {
                    overlappingTimeSlotsSubject.onNext(overlap.start to value.start)
                    return
                }
            }
            // The signal goes out before any state changes, so subscribers see the selection as it
            // was.
            timeSelectedSubject.onNext(null)
            value.selected = true
            selectedTimes.add(value)
            // The panel's list is kept in start order, so the new slot's index is found after
            // sorting. For example, adding 11:00 to [09:00, 14:00] gives [09:00, 11:00, 14:00],
            // and item 1 is inserted and scrolled to.
            val adapterValues = buttonContainer.adapter.slots
            adapterValues.add(value)
            if (adapterValues.size > 1) {
                adapterValues.sortWith(SelectedTimesPanel.SelectedTimesAdapter.TimeSlotComparator())
            }
            buttonContainer.adapter.notifyItemInserted(adapterValues.indexOf(value))
            buttonContainer.selectedTimesView.smoothScrollToPosition(adapterValues.indexOf(value))
            // On the first pick the panel has not been measured while GONE, so it is measured here
            // at full width to learn its height. That height is the end point of the slide, from
            // the bottom edge (y = measuredHeight) up to measuredHeight minus the panel height.
            // Given a single value, the alpha animator starts from the current alpha, which is 0
            // after an earlier hide animation.
            if (buttonContainer.visibility == View.GONE) {
                buttonContainer.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val translateAnimator = ObjectAnimator.ofFloat(buttonContainer, "y", measuredHeight.toFloat(), (measuredHeight - buttonContainer.measuredHeight).toFloat())
                val alphaAnimator = ObjectAnimator.ofFloat(buttonContainer, "alpha", 1f)
                buttonContainer.visibility = View.VISIBLE
                AnimatorSet().also {
                    it.play(translateAnimator).with(alphaAnimator)
                    it.duration = 250
                    it.start()
                }
            }
        } else {
            // Deselect path: the signal goes out first, then the slot leaves the set and loses its
            // flag.
            timeDeselectedSubject.onNext(null)
            selectedTimes.remove(value)
            value.selected = false
            // When the last slot goes, removal of its chip waits until the slide-down ends, so the
            // chip stays visible while the panel leaves.
            if (selectedTimes.isEmpty()) {
                // Slides from the panel's current y to this view's bottom edge while fading to 0
                // over 250 ms.
                val translateAnimator = ObjectAnimator.ofFloat(buttonContainer, "y", buttonContainer.y, measuredHeight.toFloat())
                val alphaAnimator = ObjectAnimator.ofFloat(buttonContainer, "alpha", 0f)
                AnimatorSet().also {
                    it.play(translateAnimator).with(alphaAnimator)
                    it.duration = 250
                    it.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            buttonContainer.removeTimeSlot(value)
                            // Re-checked because a new slot may have been picked during the 250
                            // ms. In that case the panel stays shown, and its alpha and
                            // translation are reset from the values the animation left behind.
                            if (selectedTimes.isEmpty()) {
                                buttonContainer.visibility = View.GONE
                            } else {
                                buttonContainer.alpha = 1f
                                buttonContainer.translationY = 0f
                            }
                        }
                    })
                    it.start()
                }
            } else {
                // Other slots remain, so the chip is removed at once.
                buttonContainer.removeTimeSlot(value)
            }
        }
        // A full rebind is needed so the tapped row in the time list changes color to match its
        // new selected flag.
        timePickerViewGroup.adapter.notifyDataSetChanged()
        updateSummary()
    }

    /**
     * Sets the confirm label from the set size. Empty clears the text. One uses tpl_bookSession
     * with the formatted ids plus a separator. Two or more use tpl_bookSessions with the same text
     * and the count. For example, three chosen slots give tpl_bookSessions(formatted + "  · ", 3).
     */
    private fun updateSummary() {
        when {
            selectedTimes.isEmpty() -> buttonContainer.setSummaryText(null)
            selectedTimes.size == 1 -> {
                buttonContainer.setSummaryText(
                        context.getString(R.string.tpl_bookSession,
                                schedulerDelegate?.formatIds(selectedTimes.map { it.id }) + "  · "))
            }
            else -> {
                buttonContainer.setSummaryText(
                        context.getString(R.string.tpl_bookSessions,
                                schedulerDelegate?.formatIds(selectedTimes.map { it.id }) + "  · ",
                                selectedTimes.size))
            }
        }
    }

    /**
     * One calendar day: its bookable slots, its date, the month label shown for it, and two flags.
     * enabled false makes its circle inactive with no click handler. today makes the circle bold
     * and preselected, and MonthCalendarView.showDays requires at least one today entry.
     */
    data class DayContent(
            val values: List<Value>,
            val date: ZonedDateTime,
            val monthLabel: String,
            val enabled: Boolean,
            val today: Boolean) {
        /**
         * One bookable slot. selected is the only mutable field: onOptionSelected sets it and
         * TimeSlotAdapter reads it to color the row.
         */
        data class Value(
                val id: Id,
                val start: Instant,
                val end: Instant,
                val timeZone: ZoneId,
                var selected: Boolean = false) {
            /**
             * Equality and hashCode compare only id, so lookups in hashed sets still find a value
             * once its mutable selected flag changes.
             */
            override fun equals(other: Any?): Boolean {
                return when (other) {
                    is BookingSessionPicker.DayContent.Value -> other.id == id
                    else -> false
                }
            }

            override fun hashCode(): Int = id.hashCode()
        }
    }

    /**
     * Bottom panel with a horizontal list of chips for the chosen slots above a confirm button.
     * The button calls onRefresh. A chip's close zone passes that chip's Value to
     * onOptionSelected, which removes it because it is already in the picker's selection.
     */
    class SelectedTimesPanel(
            context: Context)
        : ViewGroup(context, null, 0) {
        internal var updateViewDelegate: BookingListener? = null
        /**
         * Top and bottom padding is zeroed so the label fits the fixed 36 dp button height that
         * onMeasure applies.
         */
        private val confirmButton: Button = Button(context).also {
            it.isAllCaps = false
            it.setBackgroundResource(R.drawable.ripple_primary_round_6)
            it.setPadding(it.paddingLeft, 0, it.paddingRight, 0)
            it.setTextColor(getColorRes(context, android.R.color.white))
            it.setOnClickListener {
                updateViewDelegate?.onRefresh()
            }
        }
        /**
         * Orientation 0 is horizontal. A bare ShapeDrawable is set as the divider, and the visible
         * gap between chips comes from the 6 dp added in getItemOffsets.
         */
        private val itemDecoration = ChipSpacingDecoration(context, context).also {
            it.setDrawable(ShapeDrawable())
        }
        private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        /**
         * With clipToPadding off, chips scroll through the side padding set in init instead of
         * being cut at it.
         */
        internal val selectedTimesView: RecyclerView = RecyclerView(context).also {
            it.clipToPadding = false
            it.addItemDecoration(itemDecoration)
        }
        /**
         * The picker edits slots directly (add, then sort) and sends the insert notification
         * itself; removeTimeSlot handles removals.
         */
        internal val adapter = SelectedTimesAdapter(itemTapped = {
            updateViewDelegate?.onOptionSelected(it)
        })
        private val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
        private val buttonHeight = context.dpToPx(36f)
        private val itemSpacing = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
        private val verticalPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_2)

        init {
            setBackgroundColor(getColorRes(context, android.R.color.white))
            selectedTimesView.layoutManager = layoutManager
            selectedTimesView.adapter = adapter
            selectedTimesView.setPadding(itemSpacing, selectedTimesView.paddingTop, itemSpacing, selectedTimesView.paddingBottom)
            addViews(this, confirmButton, selectedTimesView)
        }

        /**
         * Places the chip list at verticalPadding from the top, then the button another
         * verticalPadding below it, indented by horizontalSpacing.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var top = verticalPadding
            val left = 0
            selectedTimesView.layout(left, top, left + selectedTimesView.measuredWidth, top + selectedTimesView.measuredHeight)
            top += selectedTimesView.measuredHeight + verticalPadding
            confirmButton.layout(horizontalSpacing, top, horizontalSpacing + confirmButton.measuredWidth, top + confirmButton.measuredHeight)
        }

        /**
         * Height is padding + list + padding + button + a bottom margin of horizontalSpacing. For
         * example, with 16 px padding, a 40 px list, a 72 px button and 8 px spacing: 16 + 40 + 16
         * + 72 + 8 = 152. The list takes the full width at its natural height.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val selectedTimesViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val selectedTimesViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            selectedTimesView.measure(
                    selectedTimesViewWidthMeasureSpec,
                    selectedTimesViewHeightMeasureSpec)
            // The button is narrower than the panel by verticalPadding, and onLayout shifts it
            // right by horizontalSpacing.
            val confirmButtonWidthSpec = View.MeasureSpec.makeMeasureSpec(w - verticalPadding, View.MeasureSpec.EXACTLY)
            val confirmButtonHeightSpec = View.MeasureSpec.makeMeasureSpec(buttonHeight, View.MeasureSpec.EXACTLY)
            confirmButton.measure(confirmButtonWidthSpec, confirmButtonHeightSpec)
            setMeasuredDimension(w, verticalPadding + selectedTimesView.measuredHeight + verticalPadding + confirmButton.measuredHeight + horizontalSpacing)
        }

        /**
         * Finds the slot's position by id before removing it, so notifyItemRemoved gets the
         * position it had.
         */
        fun removeTimeSlot(value: DayContent.Value) {
            adapter.slots.indexOf(value).let { index ->
                adapter.slots.remove(value)
                adapter.notifyItemRemoved(index)
            }
        }

        /**
         * Passing null clears the button text, which updateSummary does when nothing is chosen.
         */
        fun setSummaryText(text: CharSequence?) {
            confirmButton.text = text
        }

        /**
         * Adapter for the chip list. slots is a shared mutable list edited from outside, and each
         * chip label joins the outputs of the two formatters with " · ", lowercasing the second.
         */
        internal class SelectedTimesAdapter(private val itemTapped: (DayContent.Value) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            val slots = mutableListOf<DayContent.Value>()
            var startZone: DateTimeFormatter? = null
            var endZone: DateTimeFormatter? = null

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = with(parent.context) {
                ChipViewHolder(TimeChipView(this))
            }

            override fun getItemCount() = slots.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder as ChipViewHolder
                val slot = slots[position]
                holder.chip.setText("${startZone?.format(slot.start.atZone(slot.timeZone))} · ${endZone?.format(slot.start.atZone(slot.timeZone))?.lowercase()}")
                // A new listener is created on every bind, so a recycled chip always points at the
                // slot it currently shows.
                holder.chip.closeTouchZoneView.setOnClickListener(ChipClickListener(this, slot))
            }

            class ChipViewHolder(val chip: TimeChipView) : RecyclerView.ViewHolder(chip)
            class ChipClickListener(private val adapter: SelectedTimesAdapter, private val slot: DayContent.Value) : View.OnClickListener {
                override fun onClick(view: View) {
                    // Looks the slot up again by id in the current list. If no slot with that id
                    // remains, the !! throws a NullPointerException.
                    adapter.itemTapped(adapter.slots.find { it.id == slot.id }!!)
                }
            }

            /**
             * Orders slots by start instant, earliest first; equal starts compare as equal.
             */
            class TimeSlotComparator : Comparator<DayContent.Value> {
                override fun compare(lhs: DayContent.Value, rhs: DayContent.Value) = compareValues(lhs.start, rhs.start)
            }
        }

        /**
         * Adds 6 dp to the right of every chip, including the last one, on top of the offsets from
         * the base decoration.
         */
        private class ChipSpacingDecoration(private val context: Context, itemContext: Context)
            : DividerItemDecoration(itemContext, 0) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right += context.dpToPx(6f)
            }
        }

        /**
         * Chip showing a label and a small close icon. An invisible 26 dp clickable view centered
         * on the 9 dp icon takes the taps, giving a larger target than the icon itself.
         */
        class TimeChipView(context: Context) : ViewGroup(context, null, 0) {
            val closeTouchZoneView = View(context).also {
                it.isClickable = true
            }
            private val closeIcon = ImageView(context).also {
                it.setImageDrawable(context.getDrawable(R.drawable.ic_close_white_24))
                it.imageTintList = ColorStateList.valueOf(getColorRes(context, android.R.color.black).withAlpha(.23f))
            }
            private val closeIconSize = context.dpToPx(9f)
            private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
            private val verticalPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
            private val closeTouchZoneSize = context.dpToPx(26f)
            private val labelView = TextView(context).also {
                TextViewCompat.setTextAppearance(it, R.style.RobotoRegular)
                it.textSize = 13f
                it.setTextColor(getColorRes(context, R.color.textSecondary))
                it.includeFontPadding = false
            }

            init {
                addViews(this, closeTouchZoneView, closeIcon, labelView)
                clipToOutline = false
                background = getDrawableRes(context, R.drawable.time_slot_chip_bg)
            }

            fun setText(text: CharSequence?) {
                labelView.text = text
            }

            /**
             * The label is centered vertically and the icon is centered on the label. The touch
             * zone is then shifted by half the size difference so it centers on the icon. With
             * sizes of 9 and 26 px, (9 - 26) / 2 truncates to -8, so the zone starts 8 px left of
             * and above the icon and reaches beyond the chip's own bounds.
             */
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                var left = 0
                var top = (measuredHeight - labelView.measuredHeight) / 2
                labelView.layout(left + verticalPadding,
                        top,
                        left + verticalPadding + labelView.measuredWidth,
                        top + labelView.measuredHeight)
                left += (verticalPadding + labelView.measuredWidth + horizontalPadding)
                top += (labelView.measuredHeight - closeIconSize) / 2
                closeIcon.layout(left, top, left + closeIconSize, top + closeIconSize)
                left += (closeIconSize - closeTouchZoneSize) / 2
                top += (closeIconSize - closeTouchZoneSize) / 2
                closeTouchZoneView.layout(left, top, left + closeTouchZoneSize, top + closeTouchZoneSize)
            }

            /**
             * Width is padding + label + gap + icon + padding, and height is padding + label +
             * padding. The touch zone is measured but not counted, which is why it overhangs.
             */
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                labelView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val iconWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(closeIconSize, View.MeasureSpec.EXACTLY)
                val iconHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(closeIconSize, View.MeasureSpec.EXACTLY)
                closeIcon.measure(iconWidthMeasureSpec, iconHeightMeasureSpec)
                val iconTouchWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(closeTouchZoneSize, View.MeasureSpec.EXACTLY)
                val iconTouchHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(closeTouchZoneSize, View.MeasureSpec.EXACTLY)
                closeTouchZoneView.measure(iconTouchWidthMeasureSpec, iconTouchHeightMeasureSpec)
                setMeasuredDimension(verticalPadding + labelView.measuredWidth + horizontalPadding + closeIconSize + verticalPadding,
                        verticalPadding + labelView.measuredHeight + verticalPadding)
            }
        }
    }

    /**
     * Vertical, snapping list of start times for one day. Every row is measured at maxLabelWidth,
     * and the list's side padding centers that column. When the day has no slots, monthTextView
     * carries a no-free-session message that names the expert and the weekday.
     */
    class TimePickerView(context: Context) : ViewGroup(context, null, 0) {
        private val monthTextView: TextView = TextView(context).also {
            TextViewCompat.setTextAppearance(it, R.style.RobotoLight)
            it.textSize = 24f
            it.setTextColor(getColorRes(context, R.color.text))
        }
        internal var updateViewDelegate: BookingListener? = null
        /**
         * Adds keyline_2 below each row. The bare ShapeDrawable stands in for the divider image.
         */
        private val dividerDecoration = object : DividerItemDecoration(context, 0) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom += resources.getDimensionPixelSize(R.dimen.material_keyline_2)
            }
        }.also {
            it.setDrawable(ShapeDrawable())
        }
        private val recyclerView: RecyclerView = RecyclerView(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.clipToPadding = false
            it.addItemDecoration(dividerDecoration)
        }
        /**
         * Ignores margins and used space and measures every row at exactly maxLabelWidth.
         * showDayTimeSlots must therefore compute that width before the rows are measured.
         */
        private val layoutManager = object : LinearLayoutManager(context) {
            override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
                child.measure(
                        View.MeasureSpec.makeMeasureSpec(maxLabelWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            }
        }
        /**
         * Once attached in init, it settles the list so that a row sits in the middle after a
         * fling.
         */
        private val snapHelper: LinearSnapHelper = LinearSnapHelper()
        /**
         * Never shown. It is used only as a scratch view to measure formatted times in the same 24
         * sp RobotoLight style as the rows, so its widths match theirs.
         */
        private val maxLabelTextView = TextView(context).also {
            TextViewCompat.setTextAppearance(it, R.style.RobotoLight)
            it.textSize = 24f
            it.gravity = Gravity.RIGHT
            it.visibility = View.GONE
        }
        private val emptyMessageView = TextView(context).also {
            TextViewCompat.setTextAppearance(it, R.style.RobotoRegular)
            it.textSize = 15f
            it.visibility = View.GONE
            it.text = context.getString(R.string.hint_availableTimes)
            it.setTextColor(getColorRes(context, R.color.text))
        }
        internal val adapter = TimeSlotAdapter(context, itemTapped = {
            updateViewDelegate?.onOptionSelected(it)
        })
        val margin = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
        /**
         * Inserted into the no-free-session message in showDayTimeSlots; it must be set before a
         * day with no slots is shown.
         */
        var expertName = ""
        val topPadding = context.dpToPx(24f)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
        /**
         * Starts at Int.MIN_VALUE and is replaced by the widest label width each time a day with
         * slots is shown.
         */
        var maxLabelWidth = Int.MIN_VALUE

        init {
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    topPadding,
                    recyclerView.paddingRight,
                    bottomPadding)
            addViews(this, maxLabelTextView, recyclerView, monthTextView, emptyMessageView)
            snapHelper.attachToRecyclerView(recyclerView)
        }

        /**
         * The list fills the whole view. The hint text sits at (margin, topPadding) in the left
         * gutter beside the centered column, and the no-slots message, when visible, sits at
         * (margin, margin).
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var top = 0
            var left = 0
            recyclerView.layout(left, top, left + recyclerView.measuredWidth, top + recyclerView.measuredHeight)

            top += topPadding
            left += margin
            emptyMessageView.layout(left, top, left + emptyMessageView.measuredWidth, top + emptyMessageView.measuredHeight)
            if (monthTextView.visibility == View.VISIBLE) {
                left = margin
                top = margin
                monthTextView.layout(left, top, left + monthTextView.measuredWidth, top + monthTextView.measuredHeight)
            }
        }

        /**
         * The side padding is (w - maxLabelWidth) / 2 so the column is centered. The hint gets the
         * left gutter less 1.5 margins. For example, w = 1080 and maxLabelWidth = 200 give 440 px
         * padding on each side, and with a margin of 48 the hint is 440 - 72 = 368 px wide. The
         * no-slots message gets 75% of the width.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val h = View.MeasureSpec.getSize(heightMeasureSpec)
            val horizontalPadding = ((w - maxLabelWidth) / 2)
            recyclerView.setPadding(
                    horizontalPadding,
                    recyclerView.paddingTop,
                    horizontalPadding,
                    recyclerView.paddingBottom)
            val recyclerViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val recyclerViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            recyclerView.measure(recyclerViewWidthMeasureSpec, recyclerViewHeightMeasureSpec)
            val textIntrusion = ((((w - maxLabelWidth) / 2) - (margin * 1.5f))).toInt()
            val emptyTextWidthSpec = View.MeasureSpec.makeMeasureSpec(textIntrusion, View.MeasureSpec.EXACTLY)
            val emptyTexHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            emptyMessageView.measure(emptyTextWidthSpec, emptyTexHeightSpec)
            if (monthTextView.visibility == View.VISIBLE) {
                val maxTextWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((w * .75f).toInt(), View.MeasureSpec.EXACTLY)
                val mearuredTextHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                monthTextView.measure(maxTextWidthMeasureSpec, mearuredTextHeightSpec)
            }
            setMeasuredDimension(w, h)
        }

        /**
         * Replaces the list's data and formatter, then handles two cases. With slots, it shows the
         * hint, scrolls to the top, and sets maxLabelWidth to the widest formatted start time.
         * With none, it hides the hint and shows the no-free-session message. requestLayout then
         * makes onMeasure recompute the centering padding.
         */
        fun showDayTimeSlots(dayContent: DayContent, formatter: DateTimeFormatter?) {
            adapter.formatter = formatter
            adapter.slots = dayContent.values
            adapter.notifyDataSetChanged()
            if (dayContent.values.isNotEmpty()) {
                emptyMessageView.visibility = View.VISIBLE
                recyclerView.smoothScrollToPosition(0)
                var longestMeasure = Int.MIN_VALUE
                // Measures each label at its natural size and keeps the largest width. For
                // example, widths 150, 180 and 165 give a maxLabelWidth of 180.
                adapter.slots.forEach {
                    maxLabelTextView.text = formatter?.format(it.start.atZone(it.timeZone))
                    maxLabelTextView.measure(
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    longestMeasure = if (maxLabelTextView.measuredWidth > longestMeasure) {
                        maxLabelTextView.measuredWidth
                    } else {
                        longestMeasure
                    }
                }
                maxLabelWidth = longestMeasure
                monthTextView.visibility = View.GONE
            } else {
                emptyMessageView.visibility = View.GONE
                // "cccc" is the full standalone weekday name in the current locale, taken in the
                // day's own zone.
                val dtf = DateTimeFormatter.ofPattern("cccc", LocaleHelper.currentLocale(context))
                        .withZone(dayContent.date.zone)
                monthTextView.text =
                        context.getString(R.string.hint_noFreeSessionAvailable,
                                expertName, dtf.format(dayContent.date))
                monthTextView.visibility = View.VISIBLE
            }
            requestLayout()
        }

        /**
         * Rows are right-aligned 24 sp text showing the lowercased start time in the slot's own
         * zone; selected slots are drawn in the primary color. A tap passes the row's slot to
         * itemTapped, which the view routes to onOptionSelected.
         */
        internal class TimeSlotAdapter(
                private val context: Context,
                private val itemTapped: (DayContent.Value) -> Unit)
            : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            var formatter: DateTimeFormatter? = null
            var slots = emptyList<DayContent.Value>()
            private val padding: Int = context.resources.getDimensionPixelSize(R.dimen.material_keyline_2)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return TimeSlotViewHolder(parent.context.let {
                    TextView(it).apply {
                        TextViewCompat.setTextAppearance(this, R.style.RobotoLight)
                        textSize = 24f
                        // Adds keyline_2 of bottom padding inside each row, on top of the gap from
                        // the divider decoration.
                        setPadding(paddingLeft, paddingTop, paddingRight, padding)
                        gravity = Gravity.RIGHT
                        setTextColor(getColorRes(it, R.color.text))
                    }
                })
            }

            override fun getItemCount() = slots.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder as TimeSlotViewHolder
                slots[position].let {
                    with(holder.textView) {
                        text = formatter?.format(it.start.atZone(it.timeZone))
                                ?.lowercase()
                        if (it.selected) {
                            setTextColor(getColorRes(this@TimeSlotAdapter.context, R.color.primary))
                        } else {
                            setTextColor(getColorRes(this@TimeSlotAdapter.context, R.color.text))
                        }
                    }
                    // A listener is built on every bind so a recycled row always reports the slot
                    // it currently shows.
                    holder.textView.setOnClickListener(TimeSlotClickListener(this, it))
                }
            }

            private class TimeSlotClickListener(private val adapter: TimeSlotAdapter, private val slot: DayContent.Value) : View.OnClickListener {
                override fun onClick(view: View) {
                    adapter.itemTapped(slot)
                }
            }

            private class TimeSlotViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
        }
    }

    // Maps an hour of the captured day to the instant at the start of that hour.
    private class HourToInstantFunction(
            private val dayDate: Ref.ObjectRef<ZonedDateTime>)
        : Function1<Int, Instant> {
        /**
         * Reads element on every call, so a later change to the ref is picked up. withHour throws
         * a DateTimeException for hours outside 0..23, and truncatedTo clears the minutes, seconds
         * and nanos.
         */
        override fun invoke(hour: Int): Instant {
            return dayDate.element.withHour(hour).truncatedTo(ChronoUnit.HOURS).toInstant()
        }
    }

    /**
     * Calendar header: the month title, a row of weekday initials, a separator, a scroll view two
     * week-rows tall over the day grid, and a closing separator. Scrolling snaps to row boundaries
     * and reports a day index through onPageSelected; day taps are forwarded as onExpertSelected.
     */
    class MonthCalendarView(
            context: Context) : ViewGroup(context, null, 0) {
        val verticalMargin: Int = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
        val monthTextView: TextView = TextView(context).also {
            it.setTextColor(getColorRes(context, R.color.text))
            it.gravity = Gravity.CENTER_HORIZONTAL
            TextViewCompat.setTextAppearance(it, R.style.RobotoRegular)
            it.textSize = 15f
        }
        val weekRowView = WeekRowView(context)
        val weekRowSeparatorView: View = View(context).apply {
            setBackgroundColor(getColorRes(context, android.R.color.black).withAlpha(.3f))
        }
        /**
         * The lambda reads updateViewDelegate when a day is tapped, not when it is built, so the
         * delegate can be assigned after construction.
         */
        val dateViewGroup = DayGridView(context).also {
            it.updateTimes = {
                updateViewDelegate?.onExpertSelected(it)
            }
        }
        internal var updateViewDelegate: BookingListener? = null
        val dateSeparatorView = View(context).apply {
            setBackgroundColor(getColorRes(context, android.R.color.black).withAlpha(.3f))
        }
        /**
         * The touch listener snaps on release. It walks whole strides of row height plus spacer,
         * then rounds up when the remainder passes 75% of a row. With a row of 100, a spacer of 16
         * and scrollY 250: 250 → 134 (page 1) → 18 (page 2), and 18 ≤ 75 leaves page 2, so it
         * scrolls to 232 and reports day 2 * 7 + 6 = 20. Returning true consumes the up or cancel
         * event, so the ScrollView does not run its own fling for it.
         */
        val dayScrollView = ScrollView(context).also {
            it.isVerticalScrollBarEnabled = false
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (v is ScrollView) {
                        with(v) {
                            when (event.action) {
                                MotionEvent.ACTION_UP,
                                MotionEvent.ACTION_CANCEL -> {
                                    // snap to the nearest week row once the gesture ends
                                    val rowHeight = dateViewGroup.viewHeight
                                    val rowSpacer = dateViewGroup.verticalMargin
                                    val scrollAmount = v.getScrollY()
                                    var currentPage = 0
                                    var rScroll = scrollAmount
                                    // The comparison is strict. A scroll of exactly one stride
                                    // (116 in the example) stays in the loop's page 0, but its
                                    // remainder of 116 exceeds 75, so it still lands on page 1.
                                    while (rScroll > (rowHeight + rowSpacer)) {
                                        rScroll -= (rowHeight + rowSpacer)
                                        ++currentPage
                                    }
                                    if (rScroll > rowHeight * .75) ++currentPage
                                    smoothScrollTo(0, (rowHeight + rowSpacer) * currentPage)
                                    updateViewDelegate?.onPageSelected(currentPage * 7 + 6)
                                    return true
                                }
                            }
                        }
                    }
                    return false
                }
            })
        }
        /**
         * Thickness used for both separator lines.
         */
        val separatorViewHeight = resources.getDimensionPixelSize(R.dimen.divider)

        init {
            addViews(this, monthTextView, weekRowView, weekRowSeparatorView, dayScrollView, dateSeparatorView)
            dayScrollView.addView(dateViewGroup)
        }

        /**
         * Same stack and spacing as onMeasure's height sum: two margins, the title, a margin, the
         * weekday row, a margin, a separator, the scroll view, then a separator.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var left = 0
            val w = measuredWidth
            var top = verticalMargin * 2
            monthTextView.layout(left, top, left + w, top + monthTextView.measuredHeight)
            top += monthTextView.measuredHeight + verticalMargin
            weekRowView.layout(left, top, left + w, top + weekRowView.measuredHeight)
            top += weekRowView.measuredHeight + verticalMargin
            weekRowSeparatorView.layout(left, top, left + w, top + weekRowSeparatorView.measuredHeight)
            top += weekRowSeparatorView.measuredHeight
            dayScrollView.layout(left, top, left + w, top + dayScrollView.measuredHeight)
            top += dayScrollView.measuredHeight
            dateSeparatorView.layout(left, top, left + w, top + dateSeparatorView.measuredHeight)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val monthTextViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val monthTextViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            monthTextView.measure(monthTextViewWidthMeasureSpec, monthTextViewHeightMeasureSpec)
            val weekWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val weekHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            weekRowView.measure(weekWidthMeasureSpec, weekHeightMeasureSpec)
            val weekSeparatorWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val weekSeparatorHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(separatorViewHeight, View.MeasureSpec.EXACTLY)
            weekRowSeparatorView.measure(weekSeparatorWidthMeasureSpec, weekSeparatorHeightMeasureSpec)
            val dateViewGroupWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val dateViewGroupHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            dateViewGroup.measure(
                    dateViewGroupWidthMeasureSpec,
                    dateViewGroupHeightMeasureSpec)
            val dayScrollViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            // Exactly two week rows plus three margins (above, between and below), matching the
            // grid's own spacing of a margin before each row. This way two whole rows show and the
            // snap stride lines up.
            val dayScrollViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dateViewGroup.viewHeight * 2 + (dateViewGroup.verticalMargin * 3), View.MeasureSpec.EXACTLY)
            dayScrollView.measure(dayScrollViewWidthMeasureSpec, dayScrollViewHeightMeasureSpec)
            val dateSeparatorViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val dateSeparaterHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(separatorViewHeight, View.MeasureSpec.EXACTLY)
            dateSeparatorView.measure(dateSeparatorViewWidthMeasureSpec, dateSeparaterHeightMeasureSpec)
            val h = (verticalMargin * 2) +
                    monthTextView.measuredHeight +
                    verticalMargin +
                    weekRowView.measuredHeight +
                    verticalMargin +
                    weekRowSeparatorView.measuredHeight +
                    dayScrollView.measuredHeight +
                    dateSeparatorView.measuredHeight
            setMeasuredDimension(w, h)
        }

        /**
         * Does nothing for an empty list. Otherwise it requires at least one today entry, throwing
         * an IllegalStateException if there is none, and titles the calendar with the month label
         * of the last such entry. startOfWeek sets the weekday initials, and the grid is rebuilt.
         */
        fun showDays(dayContents: List<DayContent>, startOfWeek: ZonedDateTime) {
            if (dayContents.isNotEmpty()) {
                val todays = dayContents.filter { it.today }
                check(todays.isNotEmpty()) { "should never be empty" }
                val monthName = todays.last().monthLabel
                monthTextView.text = monthName
                weekRowView.setStartOfWeek(startOfWeek)
                dateViewGroup.setDayContent(dayContents)
                requestLayout()
            }
        }

        /**
         * Seven weekday labels in columns that line up with the day grid. The lazy block creates
         * them and adds them as children on first access, which happens in whichever of onMeasure
         * or setStartOfWeek runs first.
         */
        class WeekRowView(context: Context) : ViewGroup(context, null, 0) {
            val horizontalMargin: Int = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
            val views: List<TextView> by lazy {
                mutableListOf<TextView>().also {
                    for (i in 0..6) {
                        it += TextView(context).apply {
                            setTextColor(getColorRes(context, R.color.text))
                            gravity = Gravity.CENTER_HORIZONTAL
                            TextViewCompat.setTextAppearance(this, R.style.RobotoRegular)
                            textSize = 10f
                            addView(this)
                        }
                    }
                }.toList()
            }

            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                var left = horizontalMargin
                val height = measuredHeight
                views.forEach {
                    it.layout(left, 0, left + it.measuredWidth, height)
                    left += (it.measuredWidth + horizontalMargin)
                }
            }

            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val w = View.MeasureSpec.getSize(widthMeasureSpec)
                // Eight margins: one before each of the seven columns and one after the last. For
                // example, w = 1080 with a margin of 16 gives (1080 - 128) / 7 = 136. DayGridView
                // uses the same formula, so the columns match.
                val cellWidth = (w - (horizontalMargin * 8)) / 7
                var maxHeight = 0
                views.forEach {
                    val childWidthSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY)
                    val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    it.measure(childWidthSpec, childHeightSpec)
                    maxHeight = if (it.measuredHeight > maxHeight) it.measuredHeight else maxHeight
                }
                setMeasuredDimension(w, maxHeight)
            }

            /**
             * "ccccc" is the narrow standalone weekday form. Column i shows startOfWeek plus i
             * days, so the first column is whatever day startOfWeek falls on.
             */
            fun setStartOfWeek(startOfWeek: ZonedDateTime) {
                with(
                        DateTimeFormatter.ofPattern("ccccc", LocaleHelper.currentLocale(context)
                        ).withZone(startOfWeek.zone)
                ) {
                    views.forEachIndexed { index, textView ->
                        textView.text = format(startOfWeek.plusDays(index.toLong()))
                    }
                }
            }
        }
    }


    // adapter-like view group laying out the days of a calendar in rows of seven
    class DayGridView(context: Context)
        : TouchAreaViewGroup(context, null, 0) {
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
        val verticalMargin = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
        /**
         * Circles in the order of the DayContent list, so index / 7 is the row and index % 7 is
         * the column. This is the same index onPageSelected receives.
         */
        val views = mutableListOf<DayCircleView>()
        var updateTimes: ((DayContent) -> Unit)? = null
        /**
         * Height of one circle, set during onMeasure. MonthCalendarView reads it to size its
         * scroll view and to compute the snap stride.
         */
        var viewHeight: Int = 0

        init {
            clipChildren = false
        }

        /**
         * Places circles left to right, starting a new row after every seventh one. Each row
         * begins at horizontalMargin and rows are separated by verticalMargin.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            if (views.isNotEmpty()) {
                var left = horizontalMargin
                var top = verticalMargin
                views.forEachIndexed { index, view ->
                    view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
                    if ((index + 1) % 7 == 0) {
                        top += view.measuredHeight + verticalMargin
                        left = horizontalMargin
                    } else {
                        left += view.measuredWidth + horizontalMargin
                    }
                }
            }
        }

        /**
         * Each circle gets the same column width as the weekday row. Height is viewHeight * rows +
         * verticalMargin * (rows + 1), where rows = size / 7 truncated. For example, 35 days with
         * viewHeight 60 and a margin of 16 give 300 + 96 = 396.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val cellWidth = (w - (horizontalMargin * 8)) / 7
            views.forEach {
                val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        cellWidth,
                        View.MeasureSpec.EXACTLY)
                val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED)
                it.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                if (it.measuredHeight > measuredHeight) {
                    viewHeight = it.measuredHeight
                }
            }
            val requiredHeight = (viewHeight * (views.size / 7)) + (verticalMargin * ((views.size / 7) + 1))
            setMeasuredDimension(w, requiredHeight)
        }

        /**
         * Removes every old circle and builds one per DayContent, so calling it again fully
         * replaces the grid.
         */
        internal fun setDayContent(dayContents: List<DayContent>) {
            if (views.isNotEmpty()) {
                views.forEach {
                    removeFromParent(it)
                }
                views.clear()
            }
            for (day in dayContents) {
                val dayGridView = DayCircleView(context)
                dayGridView.setExtendedTouchAreaSymmetric(horizontalMargin / 2, verticalMargin / 2)
                dayGridView.text = day.date.dayOfMonth.toString()
                // A disabled day gets no click listener and is never preselected. For an enabled
                // day, today is set before showSelection because the unselected branch of
                // showSelection applies the bold style that today picks.
                if (day.enabled.not()) {
                    dayGridView.disabled = true
                } else {
                    if (day.today) {
                        dayGridView.today = true
                    }
                    dayGridView.showSelection = day.today

                    dayGridView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Clears the selection on every circle, then marks the tapped one, so
                            // at most one circle shows the filled circle. After that the day is
                            // reported through updateTimes.
                            views.filter { it.showSelection }.forEach { it.showSelection = false }
                            if (view is DayCircleView) {
                                view.showSelection = true
                            }
                            updateTimes?.invoke(day)
                        }
                    })
                }
                views.add(dayGridView)
                addView(dayGridView)
            }
        }
    }

    /**
     * Day number with a filled primary-color circle behind it while selected.
     */
    class DayCircleView(context: Context) : TouchAreaViewGroup(context, null, 0) {
        private val circleColor = R.color.primary
        private val textColor = R.color.text
        private val textColorSelected = android.R.color.white
        val circleSize = context.dpToPx(32f)
        val circleBackground: View = View(context)
        private var textAppearance = R.style.RobotoRegular
        /**
         * Only acts when the value changes. true greys the number to 20% black, and false restores
         * the normal text color.
         */
        var disabled = false
            set(value) {
                if (field != value) {
                    field = value
                    if (value) {
                        textView.setTextColor(getColorRes(context, android.R.color.black).withAlpha(.2f))
                    } else {
                        textView.setTextColor(getColorRes(context, textColor))
                    }
                }
            }
        private val textView = TextView(context).apply {
            this.gravity = Gravity.CENTER_HORIZONTAL
            TextViewCompat.setTextAppearance(this, R.style.RobotoRegular)
            this.textSize = 15f
        }
        var text: CharSequence
            get() {
                return textView.text
            }
            set(value) {
                textView.text = value
            }
        /**
         * Setting true switches the stored style to bold, and setting false leaves the stored
         * style as it was. The style takes effect the next time showSelection is set to false.
         */
        var today = false
            set(value) {
                if (value) {
                    textAppearance = R.style.RobotoRegular_Bold
                }
                field = value
            }
        /**
         * Restyles only while the view's own isEnabled flag is set; that flag is separate from
         * disabled. Selected shows a new circle drawable with white, regular-weight text.
         * Unselected hides the circle and restores the stored style, which is bold for today,
         * along with the normal color.
         */
        var showSelection: Boolean = false
            set(value) {
                field = value
                if (isEnabled) {
                    if (value) {
                        circleBackground.background = getCircleBackgroundDrawable()
                        circleBackground.visibility = View.VISIBLE
                        TextViewCompat.setTextAppearance(textView, R.style.RobotoRegular)
                        textView.setTextColor(getColorRes(context, textColorSelected))
                    } else {
                        circleBackground.visibility = View.GONE
                        setBackgroundColor(getColorRes(context, android.R.color.transparent))
                        TextViewCompat.setTextAppearance(textView, textAppearance)
                        textView.setTextColor(getColorRes(context, textColor))
                    }
                }
            }

        init {
            addViews(this, circleBackground, textView)
        }

        /**
         * The text fills the top-left of the cell, and the circle, when visible, is centered on
         * the text's box. It can extend past that box when the text is shorter than circleSize.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
            if (circleBackground.visibility == View.VISIBLE) {
                val left = (textView.measuredWidth - circleBackground.measuredWidth) / 2
                val top = (textView.measuredHeight - circleBackground.measuredHeight) / 2
                circleBackground.layout(
                        left,
                        top,
                        left + circleBackground.measuredWidth,
                        top + circleBackground.measuredHeight)
            }
        }

        /**
         * Height comes from the text alone; the circle is measured at the fixed circleSize
         * whatever the cell size.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = View.MeasureSpec.getSize(widthMeasureSpec)
            val textViewWidthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            val textViewHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            textView.measure(textViewWidthSpec, textViewHeightSpec)
            val circleWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(circleSize, View.MeasureSpec.EXACTLY)
            val circleHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(circleSize, View.MeasureSpec.EXACTLY)
            circleBackground.measure(circleWidthMeasureSpec, circleHeightMeasureSpec)
            setMeasuredDimension(w, textView.measuredHeight)
        }

        /**
         * Returns a new oval filled with the primary color each time, with its intrinsic size set
         * to circleSize.
         */
        fun getCircleBackgroundDrawable(): Drawable {
            val d = ShapeDrawable(OvalShape())
            d.intrinsicHeight = circleSize
            d.intrinsicWidth = circleSize
            d.paint.color = getColorRes(context, circleColor)
            return d
        }
    }
}
