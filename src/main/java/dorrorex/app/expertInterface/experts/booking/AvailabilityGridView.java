/*
 * Shows availabilities as a table with one column per day and one row per hour, under a legend of
 * three colored sample slots with labels. setAvailabilities turns a list of availabilities into
 * column and row content for a BookingTableView. That table is created on the first call and
 * reused after; until then measuring and layout skip it. Each slot that comes from an availability
 * carries an AvailabilityClickHandler, which pushes that availability into the shared subject
 * behind availabilityClicked. Positions within a day are fractions of the hour range, and gaps
 * between availabilities become slots with no click handler.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateFormat;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import eu.callevo.fleet.layout.ColorUtils;
import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.LocaleHelper;
import dorrorex.app.interfaces.views.ToolbarContainer;
import dorrorex.app.model.Availability;
import dorrorex.app.model.BookedAvailability;
import dorrorex.app.ui.HalfOpenIntRange;
import dorrorex.app.ui.ComparableRange;
import dorrorex.app.ui.RangesKt;
import dorrorex.app.o.extensions.ColorKt;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAdjuster;
import org.threeten.bp.temporal.TemporalAdjusters;
import org.threeten.bp.temporal.WeekFields;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class AvailabilityGridView extends ToolbarContainer {
    /**
     * Public stream of clicked availabilities, built from availabilitySubject with
     * onBackpressureDrop, so events that a subscriber cannot take yet are dropped instead of
     * buffered.
     */
    private final Observable<Availability> availabilityClicked;

    private final AppCompatTextView availableLabel;
    private final AppCompatTextView bookedLabel;
    private final AppCompatTextView notAvailableLabel;
    private final PublishSubject<Availability> availabilitySubject;

    private final View divider;

    /**
     * Pixel sizes read once in the constructor: keyline2 is the side of each square slot, keyline1
     * spaces a slot from its label, and gap and margin both come from the same keyline 2
     * dimension.
     */
    private final int dividerHeight;
    private final int gap;
    private final int keyline1;
    private final int keyline2;
    private final int margin;
    private final SlotView availableSlot;
    private final SlotView bookedSlot;
    private final SlotView unavailableSlot;


    /**
     * Created lazily by the first setAvailabilities call and appended as the last child; it stays
     * null until then, and onMeasure and onLayout check for that.
     */
    private BookingTableView table;

    public final Observable<Availability> getAvailabilityClicked() {
        return availabilityClicked;
    }

    // Gives the slot click handlers access to the click subject.
    public static final PublishSubject getAvailabilitySubject(AvailabilityGridView availabilityGridView) {
        return availabilityGridView.availabilitySubject;
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        int totalWidth;
        int top;
        // The toolbar's bottom is read below, so the parent layout runs first.
        super.onLayout(z, i, i2, i3, i4);
        // The legend (not available, available, booked) is centered horizontally below the toolbar.
        totalWidth = ((this.unavailableSlot.getMeasuredWidth() + this.keyline1) + this.notAvailableLabel.getMeasuredWidth()) + this.gap + ((this.availableSlot.getMeasuredWidth() + this.keyline1) + this.availableLabel.getMeasuredWidth()) + this.gap + ((this.bookedSlot.getMeasuredWidth() + this.keyline1) + this.bookedLabel.getMeasuredWidth());
        // Left edge of the centered legend; for example, a 1080 px wide view with a 600 px legend
        // starts it at 240.
        i = (getMeasuredWidth() - totalWidth) / 2;
        // Legend top, one margin below the toolbar, shared by all three slots.
        totalWidth = getToolbar().getBottom() + this.margin;
        this.unavailableSlot.layout(i, totalWidth, this.unavailableSlot.getMeasuredWidth() + i, this.unavailableSlot.getMeasuredHeight() + totalWidth);
        i = this.unavailableSlot.getRight() + this.keyline1;
        // Each label is vertically centered on its slot: the slot top plus half the height
        // difference between the two.
        top = this.unavailableSlot.getTop() + ((this.unavailableSlot.getMeasuredHeight() - this.notAvailableLabel.getMeasuredHeight()) / 2);
        this.notAvailableLabel.layout(i, top, this.notAvailableLabel.getMeasuredWidth() + i, this.notAvailableLabel.getMeasuredHeight() + top);
        i = this.notAvailableLabel.getRight() + this.gap;
        this.availableSlot.layout(i, totalWidth, this.availableSlot.getMeasuredWidth() + i, this.availableSlot.getMeasuredHeight() + totalWidth);
        i = this.availableSlot.getRight() + this.keyline1;
        top = this.availableSlot.getTop() + ((this.availableSlot.getMeasuredHeight() - this.availableLabel.getMeasuredHeight()) / 2);
        this.availableLabel.layout(i, top, this.availableLabel.getMeasuredWidth() + i, this.availableLabel.getMeasuredHeight() + top);
        i = this.availableLabel.getRight() + this.gap;
        this.bookedSlot.layout(i, totalWidth, this.bookedSlot.getMeasuredWidth() + i, this.bookedSlot.getMeasuredHeight() + totalWidth);
        i = this.bookedSlot.getRight() + this.keyline1;
        top = this.bookedSlot.getTop() + ((this.bookedSlot.getMeasuredHeight() - this.bookedLabel.getMeasuredHeight()) / 2);
        this.bookedLabel.layout(i, top, this.bookedLabel.getMeasuredWidth() + i, this.bookedLabel.getMeasuredHeight() + top);
        BookingTableView bookingTableView = this.table;
        if (bookingTableView != null) {
            // Table and divider are pinned to the bottom: the table's bottom meets this view's
            // bottom, and the divider sits directly above it.
            totalWidth = (getMeasuredHeight() - bookingTableView.getMeasuredHeight()) - this.divider.getMeasuredHeight();
            this.divider.layout(0, totalWidth, this.divider.getMeasuredWidth(), this.divider.getMeasuredHeight() + totalWidth);
            totalWidth = this.divider.getBottom();
            bookingTableView.layout(0, totalWidth, bookingTableView.getMeasuredWidth(), bookingTableView.getMeasuredHeight() + totalWidth);
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        BookingTableView bookingTableView;
        super.onMeasure(i, i2);
        int size = MeasureSpec.getSize(i);
        // From here on, i holds the available height, not the width spec.
        i = MeasureSpec.getSize(i2);
        // EXACTLY, and 0 is UNSPECIFIED: slots are forced to a keyline2
        // square while labels take their natural text size.
        this.availableSlot.measure(MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY));
        this.availableLabel.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.bookedSlot.measure(MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY));
        this.bookedLabel.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        this.unavailableSlot.measure(MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.keyline2, MeasureSpec.EXACTLY));
        this.notAvailableLabel.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        // The divider spans the full width at a fixed height.
        this.divider.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.dividerHeight, MeasureSpec.EXACTLY));
        // The table fills the height left below the toolbar, the legend and the divider.
        int tableHeight = ((((i - getToolbar().getMeasuredHeight()) - this.margin) - this.availableSlot.getMeasuredHeight()) - this.divider.getMeasuredHeight()) - this.margin;
        // For example, a height of 1000 with toolbar 100, margin 20, slot 20 and divider 2 leaves
        // 1000 - 100 - 20 - 20 - 2 - 20 = 838 for the table.
        bookingTableView = this.table;
        if (bookingTableView != null) {
            bookingTableView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(tableHeight, MeasureSpec.EXACTLY));
        }
        // The view always takes the full sizes given by the specs, whatever their mode.
        setMeasuredDimension(size, i);
    }

    private AvailabilityGridView(final Context context) {
        super(context);

        availabilitySubject = PublishSubject.create();
        Observable<Availability> availabilityClicked = availabilitySubject.onBackpressureDrop();
        this.availabilityClicked = availabilityClicked;

        // Each legend slot gets a tint color resource; setAvailabilities colors table cells from
        // these same resources.
        SlotView availableSlot = new SlotView(context);
        availableSlot.setTint(ContextKt.getColorRes(context, R.color.video_cancellation_mask));
        this.availableSlot = availableSlot;

        AppCompatTextView availableLabel = new AppCompatTextView(context);
        availableLabel.setText(R.string.txt_available);
        availableLabel.setTextColor(ContextKt.getColorRes(context, R.color.text));
        // Unit 0 is pixels, so the dimension is applied as raw pixels without further scaling.
        availableLabel.setTextSize(0, availableLabel.getResources().getDimensionPixelSize(R.dimen.material_text_body1));
        availableLabel.setTypeface(ContextKt.getTypeface(context, "roboto_medium.ttf"));
        this.availableLabel = availableLabel;

        SlotView bookedSlot = new SlotView(context);
        bookedSlot.setTint(ContextKt.getColorRes(context, R.color.time_slot_available));
        this.bookedSlot = bookedSlot;

        AppCompatTextView bookedLabel = new AppCompatTextView(context);
        bookedLabel.setText(R.string.txt_booked);
        bookedLabel.setTextColor(ContextKt.getColorRes(context, R.color.text));
        bookedLabel.setTextSize(0, bookedLabel.getResources().getDimensionPixelSize(R.dimen.material_text_body1));
        bookedLabel.setTypeface(ContextKt.getTypeface(context, "roboto_medium.ttf"));
        this.bookedLabel = bookedLabel;

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
        View divider = new View(context);
        divider.setBackgroundColor(ContextKt.getColorRes(context, R.color.divider));
        this.divider = divider;

        SlotView notAvailableSlot = new SlotView(context);
        notAvailableSlot.setTint(ContextKt.getColorRes(context, R.color.time_slot_unavailable));
        unavailableSlot = notAvailableSlot;

        AppCompatTextView notAvailableLabel = new AppCompatTextView(context);
        notAvailableLabel.setText(R.string.msg_notAvailable);
        notAvailableLabel.setTextColor(ContextKt.getColorRes(context, R.color.text));
        notAvailableLabel.setTextSize(0, notAvailableLabel.getResources().getDimensionPixelSize(R.dimen.material_text_body1));
        notAvailableLabel.setTypeface(ContextKt.getTypeface(context, "roboto_medium.ttf"));
        this.notAvailableLabel = notAvailableLabel;

        keyline2 = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        keyline1 = getResources().getDimensionPixelSize(R.dimen.material_keyline_1);
        // gap and margin reuse the keyline 2 dimension, which is the same size as a slot's side.
        gap = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
        margin = getResources().getDimensionPixelSize(R.dimen.material_keyline_2);

        // Children are added in this order; the table, created later, is appended after them.
        addView(availableSlot);
        addView(availableLabel);
        addView(bookedSlot);
        addView(bookedLabel);
        addView(notAvailableSlot);
        addView(notAvailableLabel);
        addView(divider);
        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    /**
     * Public constructor; the byte argument is not read and only selects this overload.
     */
    public AvailabilityGridView(Context context, byte marker) {
        this(context);
    }

    /**
     * Small square legend swatch: a translucent fill inside a translucent outline of the same
     * tint.
     */
    private static final class SlotView extends View {
        public static final Companion Companion = new Companion();
        private final RectF bounds;
        private final Paint fillPaint;
        private final Paint strokePaint;

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The outline rectangle is inset by half the stroke width so the whole stroke stays
            // inside the canvas, and the fill is inset by the full width so it sits inside the
            // outline; with a 3 px stroke the outline is at 1.5 px and the fill starts at 3 px.
            float strokeWidth = this.strokePaint.getStrokeWidth() / 2.0f;
            RectF rectF = this.bounds;
            rectF.set(strokeWidth, strokeWidth, ((float) canvas.getWidth()) - strokeWidth, ((float) canvas.getHeight()) - strokeWidth);
            rectF = this.bounds;
            Paint paint = this.strokePaint;
            canvas.drawRect(rectF, paint);
            float strokeWidth2 = this.strokePaint.getStrokeWidth();
            Paint paint2 = this.fillPaint;
            rectF = this.bounds;
            rectF.set(strokeWidth2, strokeWidth2, ((float) canvas.getWidth()) - strokeWidth2, ((float) canvas.getHeight()) - strokeWidth2);
            rectF = this.bounds;
            canvas.drawRect(rectF, paint2);
        }

        public final void setTint(int i) {
            // Outline at 25% alpha and fill at 18% alpha of the same color; invalidate redraws
            // with the new paints.
            this.strokePaint.setColor(ColorKt.withAlpha(i, 0.25f));
            this.fillPaint.setColor(ColorKt.withAlpha(i, 0.18f));
            invalidate();
        }

        public SlotView(Context context) {
            super(context);
            Paint paint = new Paint();
            // Accent is only the default until setTint replaces both colors.
            paint.setColor(ContextKt.getColorRes(context, R.color.accent));
            paint.setStrokeWidth(ContextKt.dpToPxFloat(context, 1.0f));
            paint.setStyle(Paint.Style.STROKE);
            this.strokePaint = paint;
            paint = new Paint();
            paint.setColor(ContextKt.getColorRes(context, R.color.accent));
            paint.setStyle(Paint.Style.FILL);
            this.fillPaint = paint;
            this.bounds = new RectF();
            // Keeps drawing enabled so onDraw runs for this plain View.
            setWillNotDraw(false);
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }


    /**
     * Rebuilds the table in the given time zone, from the start of the current week up to the week
     * boundary after the point one month from now. Each day becomes a column holding clickable
     * slots for overlapping availabilities plus unavailable slots for the gaps, and each hour of
     * the hour range becomes a row label.
     */
    public final void setAvailabilities(List<? extends Availability> list, TimeZone timeZone) {
        ZoneId timeZoneId = DateTimeUtils.toZoneId(timeZone);
        ZonedDateTime now = ZonedDateTime.now(timeZoneId);
        ZonedDateTime oneMonthFromNow = now.plus(1, ChronoUnit.MONTHS);
        Instant start = now.toInstant();
        Instant end = oneMonthFromNow.toInstant();
        // Hours shown per day; the checks below require start + 1 to be below endExclusive and
        // endExclusive to be below 24.
        HalfOpenIntRange rangeTo = RangesKt.intRange(0, 23);
        Locale currentLocale = LocaleHelper.currentLocale(getContext());
        Collection availabilities = list;
        // Each failed requirement throws IllegalArgumentException with the same message.
        if (start.compareTo(end) > 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (rangeTo.start + 1 >= rangeTo.endExclusive) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (rangeTo.endExclusive >= 24) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM", currentLocale).withZone(timeZoneId);
        DateTimeFormatter weekdayFormatter = DateTimeFormatter.ofPattern("EEE", currentLocale).withZone(timeZoneId);
        int textHintColor = ContextKt.getColorRes(getContext(), R.color.textHint);
        int textColor = ContextKt.getColorRes(getContext(), R.color.text);
        // collection gathers each column's date and collection2 gathers the built columns that are
        // passed to the table.
        Collection collection = (List) new ArrayList();
        Collection collection2 = (List) new ArrayList();
        ZonedDateTime now2 = ZonedDateTime.now(timeZoneId);
        LocalDate currentDate = now2.toLocalDate();
        // Moves back to the locale's first day of the week, or stays put if today is that day.
        TemporalAdjuster firstDayOfFirstWeek = TemporalAdjusters.previousOrSame(WeekFields.of(currentLocale).getFirstDayOfWeek());
        ZonedDateTime startOfFirstWeek = now2.with(firstDayOfFirstWeek).truncatedTo(ChronoUnit.DAYS);
        // End boundary: one month from now plus seven days, moved back to that week's first day.
        // With Monday-start weeks, if one month from now is a Friday, adding seven days gives the
        // next Friday and moving back gives its Monday, so the last column is the Sunday that
        // closes the one-month week.
        ZonedDateTime endOfRange = end.atZone(timeZoneId).plusDays(7).with(firstDayOfFirstWeek).truncatedTo(ChronoUnit.DAYS);
        ObjectRef dayDate = new ObjectRef();
        // Each column's date is held at noon and advanced one day per loop; the ObjectRef lets
        // HourToInstantMapper read the current day.
        dayDate.element = startOfFirstWeek.withHour(12).withMinute(0).withSecond(0);
        boolean force24Hours = DateFormat.is24HourFormat(getContext());
        while (((ZonedDateTime) dayDate.element).compareTo(endOfRange) < 0) {
            Collection columnSlots = (List) new ArrayList();
            Integer labelBackground = null;
            int labelColor;
            Float curDay;
            // Today gets an accent label on a tinted background, and curDay marks the current time
            // in hours from the range start: 14:30 with start 0 gives 30/60 + 14 = 14.5. Outside
            // the hour range no marker is set.
            if (Intrinsics.areEqual(((ZonedDateTime) dayDate.element).toLocalDate(), currentDate)) {
                labelColor = ContextKt.getColorRes(getContext(), R.color.accent);
                labelBackground = ColorUtils.withAlpha(ContextKt.getColorRes(getContext(), R.color.accent), 0.06f);
                int hourOfDay = now2.get(ChronoField.HOUR_OF_DAY);
                if (rangeTo.contains(hourOfDay)) {
                    curDay = now2.get(ChronoField.MINUTE_OF_HOUR) / 60.0f + (hourOfDay - rangeTo.start);
                } else {
                    curDay = null;
                }
            } else if (((ZonedDateTime) dayDate.element).compareTo(now2) < 0) {
                labelColor = textHintColor;
                curDay = null;
            } else {
                labelColor = textColor;
                curDay = null;
            }

            collection.add((ZonedDateTime) dayDate.element);

            // The day's hour range is mapped to instants, then to epoch seconds, so that duration
            // is its length in seconds.
            ComparableRange dayInstantRange = RangesKt.map(rangeTo, new HourToInstantMapper(dayDate));
            ComparableRange dayRangeEpoch = RangesKt.map(dayInstantRange, EpochSecondMapper.INSTANCE);

            float duration = ((Number) dayRangeEpoch.getEndExclusive()).longValue() - ((Number) dayRangeEpoch.getStart()).longValue();
            RangeFractionMapper rangeFractionMapper = new RangeFractionMapper(dayRangeEpoch, duration);

            // Availabilities that overlap this day's hour range.
            Collection destination = new ArrayList();
            for (Object element : availabilities) {
                Availability it = (Availability) element;
                // An availability is kept if its start-to-end range overlaps the day's instants at
                // all, even when part of it lies outside the day.
                if (RangesKt.overlaps(RangesKt.rangeTo((Comparable) it.getStart(), (Comparable) it.getEnd()), dayInstantRange)) {
                    destination.add(element);
                }
            }

            List availabilitiesInRange = (List) destination;
            destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(availabilitiesInRange, 10));
            for (Object item : availabilitiesInRange) {
                Availability it = (Availability) item;
                // Pairs each kept availability with its span as fractions of the day's range,
                // keeping the same order.
                ComparableRange fraction = rangeFractionMapper.invoke(RangesKt.rangeTo((Comparable) it.getStart(), (Comparable) it.getEnd()));
                destination.add(new Pair(fraction, it));
            }

            availabilitiesInRange = (List) destination;
            for (Object element : availabilitiesInRange) {
                Pair pair = (Pair) element;
                ComparableRange range = (ComparableRange) pair.component1();
                Availability availability = (Availability) pair.component2();
                // BookedAvailability instances, other availabilities with isBooked true, and the
                // rest each get a different color resource, and each resource also tints one
                // legend slot; the second case is drawn at 18% alpha.
                int slotColor = availability instanceof BookedAvailability ? ContextKt.getColorRes(this.getContext(), R.color.time_slot_available) : (availability.isBooked() ? ColorKt.withAlpha(ContextKt.getColorRes(this.getContext(), R.color.video_cancellation_mask), 0.18F) : ContextKt.getColorRes(this.getContext(), R.color.time_slot_unavailable));
                // Each availability becomes a slot whose click handler emits that availability.
                columnSlots.add(new BookingTableView.Content.Value(slotColor, range, new AvailabilityClickHandler(availability, this)));
            }

            destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(availabilitiesInRange, 10));
            for (Object item : availabilitiesInRange) {
                destination.add((ComparableRange) ((Pair) item).getFirst());
            }

            availabilitiesInRange = (List) destination;
            // The parts of the day not covered by any availability are shown as unavailable.
            List availableRanges = CollectionsKt.listOf(RangesKt.rangeTo((Comparable) Float.valueOf(0.0F), (Comparable) Float.valueOf(1.0F)));
            // Each used fraction range is subtracted in turn from every piece still left, and the
            // results replace the list, so after the loop only the parts of the 0 to 1 span
            // outside all availabilities remain.
            for (Object element : availabilitiesInRange) {
                ComparableRange usedRange = (ComparableRange) element;
                destination = new ArrayList();
                for (Object remaining : availableRanges) {
                    CollectionsKt.addAll(destination, (Iterable) RangesKt.subtract((ComparableRange) remaining, usedRange));
                }
                availableRanges = (List) destination;
            }

            for (Object element : availableRanges) {
                ComparableRange range = (ComparableRange) element;
                int unavailableColor = ContextKt.getColorRes(this.getContext(), R.color.time_slot_unavailable);
                // Gap slots get the unavailable color and a null click handler, unlike
                // availability slots.
                columnSlots.add(new BookingTableView.Content.Value(unavailableColor, range, null));
            }

            String weekday = weekdayFormatter.format((ZonedDateTime) dayDate.element);
            String month = monthFormatter.format((ZonedDateTime) dayDate.element);
            // The column holds the time marker, label background, weekday and month text, label
            // color, day-of-month number and all slots, with availability slots first.
            BookingTableView.Content.Column column = new BookingTableView.Content.Column(curDay, labelBackground, weekday, month, labelColor, String.valueOf(((ZonedDateTime) dayDate.element).getDayOfMonth()), (List) columnSlots);
            collection2.add(column);
            // Advance one day; the loop ends once the noon date reaches endOfRange.
            dayDate.element = ((ZonedDateTime) dayDate.element).plusDays(1L);
        }

        // Row labels follow the device's 24-hour setting: hour and minutes in 24-hour mode,
        // otherwise the hour with an AM/PM marker.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(force24Hours ? "HH:mm" : "h a", currentLocale).withZone(timeZoneId);
        Iterable<Integer> hours = (Iterable) rangeTo;
        Collection rowList = new ArrayList(CollectionsKt.collectionSizeOrDefault(hours, 10));
        for (Integer hour : hours) {
            // Each hour of the range is applied to today's date and formatted as that row's label.
            String formattedDate = formatter.format(now2.withHour(hour).withMinute(0));
            rowList.add(new BookingTableView.Content.Row(formattedDate));
        }

        List rows = (List) rowList;
        BookingTableView tableView = this.table;
        // The first call creates the table and adds it as a child; later calls reuse it and only
        // replace its content.
        if (tableView == null) {
            Context context = getContext();
            tableView = new BookingTableView(context, (byte) 0);
            this.table = tableView;
            addView((View) tableView);
        }

        BookingTableView.Content content = new BookingTableView.Content((List) collection2, rows, (byte) 0);
        tableView.setContent$expert_interface_release(content);
    }
}
