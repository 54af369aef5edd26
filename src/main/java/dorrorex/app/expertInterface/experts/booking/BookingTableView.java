/*
 * Lays out a scrollable booking grid with frozen headers: a corner title, a left strip of row
 * labels, a top strip of column headers, and a paging horizontal scroller wrapping a vertical
 * scroller that holds the bar view of values. onLayout derives one square cell size from the width
 * and columnCountPerPage. It then pushes rows, columns and a 1dp divider into the children and
 * places them all. Between layouts, two scroll listeners shift the header strip and the row labels
 * by the live scroll offsets so they track the content. The column listener also refreshes the
 * corner title.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.Collection;
import java.util.List;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.ui.ComparableRange;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BookingTableView extends ViewGroup {
    /**
     * Package-visible so the listeners and the snapping scroller can read its scroll offset; it is
     * both a child of this view and the parent of verticalScroll.
     */
    final SnapScrollView columnScroll;
    private final ColumnHeaderView columnHeaders;
    /**
     * Number of full columns one viewport shows; onLayout does nothing while this is zero or
     * negative.
     */
    private int columnCountPerPage;
    /**
     * Never null after construction; starts with empty row and column lists.
     */
    private Content content;
    /**
     * Package-visible; SnapScrollView adds its dividerWidth to the page width.
     */
    final RowLabelView rowLabels;
    private final ScheduleBarView valuesView;
    /**
     * Fills the top-left inset square and shows the tableTitle of the column nearest the
     * viewport's centre.
     */
    private final BookingLabelView stickyTitle;
    /**
     * Sits inside columnScroll, so the single bar view scrolls on both axes.
     */
    private final ScrollView verticalScroll;

    // Moves the column headers along with the horizontal scroll and updates the sticky title.
    static final class ColumnScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        final BookingTableView table;

        ColumnScrollListener(BookingTableView bookingTableView) {
            this.table = bookingTableView;
        }

        @Override
        public final void onScrollChanged() {
            // The observer reports any scroll in the window, so this also runs on vertical
            // scrolls; it recomputes everything from the live offset each time.
            int scrollOffset = -this.table.columnScroll.getScrollX();
            int left = this.table.columnScroll.getLeft() + scrollOffset;
            int bottom = this.table.columnHeaders.getBottom();
            int right = left + this.table.columnHeaders.getWidth();
            int top = this.table.columnHeaders.getTop();
            // Column pitch here is the bar view's width per column plus its gap. E.g. bar width
            // 1887 over 14 columns with gap 3 gives a pitch near 137.8; a 942-wide viewport whose
            // left is at -362 gives round((471 + 362) / 137.8) = 6. The clamped index goes
            // straight to get, so this needs at least one column.
            int visibleColumnPosition = BookingTableView.clamp(Math.round(((((float) this.table.columnScroll.getWidth()) / 2.0f) + ((float) (-left))) / (((float) this.table.valuesView.getWidth()) / ((float) this.table.getContent$expert_interface_release().columns.size()) + this.table.valuesView.gap)), this.table.getContent$expert_interface_release().columns.size() - 1);
            String title = this.table.getContent$expert_interface_release().columns.get(visibleColumnPosition).tableTitle;
            String currentTitle = this.table.stickyTitle.text;
            // setText is called only when the title actually changes.
            if (!Intrinsics.areEqual(title, currentTitle)) {
                this.table.stickyTitle.setText(title);
            }
            // Keeps the strip's size and only shifts it sideways, so each header stays above its
            // column.
            this.table.columnHeaders.layout(left, top, right, bottom);
        }
    }

    // Moves the row labels along with the vertical scroll.
    static final class VerticalScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        final BookingTableView table;

        VerticalScrollListener(BookingTableView bookingTableView) {
            this.table = bookingTableView;
        }

        @Override
        public final void onScrollChanged() {
            int scrollOffset = -this.table.verticalScroll.getScrollY();
            // Labels start at the scroller's top and move up by the vertical scroll, keeping their
            // own left, right and height; e.g. top 138 with scrollY 400 places them at -262.
            int top = this.table.columnScroll.getTop() + scrollOffset;
            int left = this.table.rowLabels.getLeft();
            int bottom = top + this.table.rowLabels.getHeight();
            int right = this.table.rowLabels.getRight();
            this.table.rowLabels.layout(left, top, right, bottom);
        }
    }

    /**
     * Horizontal scroller whose release snaps to a multiple of the viewport width plus one
     * divider. It is an inner class because it reads the table's columnScroll and rowLabels.
     */
    public final class SnapScrollView extends HorizontalScrollView {
        /**
         * Scroll offset at the previous release, not at the start of the current drag; the
         * direction test compares against it.
         */
        private int lastScrollX;

        // Snaps to a page when a drag ends, biased toward the scroll direction.
        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            if (event == null) {
                return false;
            }
            // Actions 1 and 3 are MotionEvent ACTION_UP and ACTION_CANCEL; every other action goes
            // to the normal scroller handling.
            int i;
            if (event.getAction() == 1) {
                i = 1;
            } else if (event.getAction() == 3) {
                i = 1;
            } else {
                i = 0;
            }
            if (i == 0) {
                return super.onTouchEvent(event);
            }
            // i now marks a leftward move since the last release, which selects the lower rounding
            // bias.
            if (BookingTableView.this.columnScroll.getScrollX() < this.lastScrollX) {
                i = 1;
            } else {
                i = 0;
            }
            this.lastScrollX = BookingTableView.this.columnScroll.getScrollX();
            int pageWidth = BookingTableView.this.columnScroll.getWidth() + BookingTableView.this.rowLabels.dividerWidth;
            // With either bias, about a quarter page of travel changes the page. E.g. pageWidth
            // 945: moving right from 0 to 300 gives (708.75 + 300) / 945, page 1, target 945;
            // stopping at 200 gives 908 / 945, page 0; moving left from 945 to 700 gives (236.25 +
            // 700) / 945, page 0.
            int page = (int) ((((float) pageWidth) * (i != 0 ? 0.25f : 0.75f)) + ((float) BookingTableView.this.columnScroll.getScrollX())) / pageWidth;
            BookingTableView.this.columnScroll.smoothScrollTo(page * pageWidth, 0);
            // The release is not passed to super, so HorizontalScrollView does not act on it; the
            // smooth scroll is the only motion after lifting.
            return true;
        }

        public SnapScrollView(Context context) {
            super(context);
        }
    }

    /**
     * Value holder for the grid: columns along the horizontal axis, rows along the vertical, and
     * an optional vertical start position.
     */
    public static final class Content {

        /**
         * One grid column: header texts and colours, an optional highlight fill, and the bars
         * drawn in it. Equality covers every field, so onLayout's list comparisons treat equal
         * copies as unchanged.
         */
        public static final class Column {
            final Float currentPosition;
            /**
             * When non-null, ColumnHeaderView fills this column's full header height with it
             * before drawing the text.
             */
            final Integer highlightColor;
            /**
             * subtitle and title are measured and drawn by ColumnHeaderView, which calls length()
             * on them, so neither may be null once shown.
             */
            final String subtitle;
            /**
             * Text shown in the corner title while this column is nearest the viewport's centre.
             */
            final String tableTitle;
            final int textColor;
            final String title;
            final Collection<Value> values;

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Column)) {
                    return false;
                }
                Column column = (Column) other;
                if (!(Intrinsics.areEqual(this.currentPosition, column.currentPosition) && Intrinsics.areEqual(this.highlightColor, column.highlightColor) && Intrinsics.areEqual(this.subtitle, column.subtitle) && Intrinsics.areEqual(this.tableTitle, column.tableTitle))) {
                    return false;
                }
                int sameTextColor;
                if (this.textColor != column.textColor) {
                    sameTextColor = 0;
                } else {
                    sameTextColor = 1;
                }
                if (!(sameTextColor != 0 && Intrinsics.areEqual(this.title, column.title) && Intrinsics.areEqual(this.values, column.values))) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Float f = this.currentPosition;
                // Combines fields with factor 31 and counts null fields as 0, matching equals over
                // the same seven fields.
                int hashCode = (f != null ? f.hashCode() : 0) * 31;
                Integer num = this.highlightColor;
                hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 31;
                String str = this.subtitle;
                hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
                str = this.tableTitle;
                hashCode = (((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.textColor) * 31;
                str = this.title;
                hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
                Collection collection = this.values;
                return hashCode + (collection != null ? collection.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "Column(currentPosition=" + this.currentPosition + ", highlightColor=" + this.highlightColor + ", subtitle=" + this.subtitle + ", tableTitle=" + this.tableTitle + ", textColor=" + this.textColor + ", title=" + this.title + ", values=" + this.values + ")";
            }

            public Column(Float currentPosition, Integer highlightColor, String subtitle, String tableTitle, int textColor, String title, Collection<Value> values) {
                this.currentPosition = currentPosition;
                this.highlightColor = highlightColor;
                this.subtitle = subtitle;
                this.tableTitle = tableTitle;
                this.textColor = textColor;
                this.title = title;
                this.values = values;
            }
        }

        /**
         * Equality and hash depend only on the title, which RowLabelView draws.
         */
        public static final class Row {
            final String title;

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (other instanceof Row) {
                    Row row = (Row) other;
                    if (Intrinsics.areEqual(this.title, row.title)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public int hashCode() {
                String str = this.title;
                return str != null ? str.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Row(title=" + this.title + ")";
            }

            public Row(String title) {
                this.title = title;
            }
        }

        public static final class Value {
            final int color;
            final ComparableRange<Float> normalizedRows;
            final Function0<Unit> tapped;

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Value)) {
                    return false;
                }
                Value value = (Value) other;
                int sameColor;
                if (this.color != value.color) {
                    sameColor = 0;
                } else {
                    sameColor = 1;
                }
                // The callback takes part in equality, so two Values match only if their tapped
                // functions are equal, which for lambdas without their own equals means the same
                // instance.
                if (sameColor != 0 && Intrinsics.areEqual(this.normalizedRows, value.normalizedRows) && Intrinsics.areEqual(this.tapped, value.tapped)) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                int hashCode = ((this.color * 31) + (this.normalizedRows != null ? this.normalizedRows.hashCode() : 0)) * 31;
                Function0<Unit> callback = this.tapped;
                return hashCode + (callback != null ? callback.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "Value(color=" + this.color + ", normalizedRows=" + this.normalizedRows + ", tapped=" + this.tapped + ")";
            }

            public Value(int color, ComparableRange<Float> normalizedRows, Function0<Unit> tapped) {
                this.color = color;
                this.normalizedRows = normalizedRows;
                this.tapped = tapped;
            }
        }

        /**
         * Fraction of contentHeight to scroll to vertically; onLayout reapplies it on every pass
         * while it is non-null.
         */
        final Double initialScrollPosition;
        final List<Column> columns;
        final List<Row> rows;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Content)) {
                return false;
            }
            Content content = (Content) other;
            if (!(Intrinsics.areEqual(this.columns, content.columns) && Intrinsics.areEqual(this.rows, content.rows) && Intrinsics.areEqual(this.initialScrollPosition, content.initialScrollPosition))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List list = this.columns;
            int hashCode = (list != null ? list.hashCode() : 0) * 31;
            list = this.rows;
            hashCode = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
            Double d = this.initialScrollPosition;
            return hashCode + (d != null ? d.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Content(columns=" + this.columns + ", rows=" + this.rows + ", initialScrollPosition=" + this.initialScrollPosition + ")";
        }

        public Content(List<Column> columns, List<Row> rows) {
            this.columns = columns;
            this.rows = rows;
            this.initialScrollPosition = null;
        }

        public Content(List columns, List rows, byte marker) {
            this(columns, rows);
        }
    }

    /**
     * Children are added in drawing order, so the row labels, headers and corner title paint over
     * the scrolled content.
     */
    private BookingTableView(Context context) {
        super(context, null, 0);
        this.valuesView = new ScheduleBarView(context);
        SnapScrollView snapScrollView = new SnapScrollView(context);
        snapScrollView.setHorizontalScrollBarEnabled(false);
        // Mode 2 is OVER_SCROLL_NEVER, so neither scroller shows edge effects past its bounds.
        snapScrollView.setOverScrollMode(2);
        this.columnScroll = snapScrollView;
        this.rowLabels = new RowLabelView(context);
        this.columnHeaders = new ColumnHeaderView(context);
        this.stickyTitle = new BookingLabelView(context);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(2);
        this.verticalScroll = scrollView;
        addView(this.columnScroll);
        addView(this.rowLabels);
        addView(this.columnHeaders);
        addView(this.stickyTitle);
        this.columnScroll.addView(this.verticalScroll);
        this.verticalScroll.addView(this.valuesView);
        // Both listeners go on the window-wide ViewTreeObserver, so each runs on any scroll change
        // in the tree.
        this.columnScroll.getViewTreeObserver().addOnScrollChangedListener(new ColumnScrollListener(this));
        this.verticalScroll.getViewTreeObserver().addOnScrollChangedListener(new VerticalScrollListener(this));
        // Seven columns per page by default, with empty content until a caller sets it.
        this.columnCountPerPage = 7;
        this.content = new Content((List) EmptyList.INSTANCE, (List) EmptyList.INSTANCE);
    }

    public BookingTableView(Context context, byte marker) {
        this(context);
    }

    // Clamps x into [0, bottom]; a negative x always yields 0.
    public static int clamp(int x, int bottom) {
        if (x < 0) {
            return 0;
        }
        if (x > bottom) {
            return bottom;
        }
        return x;
    }

    public final int getColumnCountPerPage$expert_interface_release() {
        return this.columnCountPerPage;
    }

    /**
     * Requests a new layout only on an actual change.
     */
    public final void setColumnCountPerPage$expert_interface_release(int value) {
        if (value != this.columnCountPerPage) {
            this.columnCountPerPage = value;
            requestLayout();
        }
    }

    public final Content getContent$expert_interface_release() {
        return this.content;
    }

    /**
     * Always requests layout, even for equal content; onLayout then skips child updates whose data
     * compares equal.
     */
    public final void setContent$expert_interface_release(Content value) {
        this.content = value;
        requestLayout();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.columnCountPerPage > 0) {
            int height = b - t;
            int width = r - l;
            int columnCount = this.content.columns.size();
            int rowCount = this.content.rows.size();
            ScreenMetrics screenMetrics = ScreenMetrics.instance;
            Context context = getContext();
            int divider = screenMetrics.dpToPx(context, 1.0f);
            int availableWidth = width - (this.columnCountPerPage * divider);
            // Each cell is a square of this side, and dividing by count + 1 reserves at least one
            // cell for the header inset. E.g. width 1080, divider 3, seven per page: available
            // 1059, cell 132, headerSize 135 (it absorbs the remainder), inset 138, viewport 942 =
            // 7 × 132 + 6 × 3.
            int contentWidth = availableWidth / (this.columnCountPerPage + 1);
            int headerSize = availableWidth - (this.columnCountPerPage * contentWidth);
            // Full scrollable extent is n cells with n − 1 dividers between them; e.g. 14 columns
            // give 14 × 132 + 13 × 3 = 1887.
            int contentHeight = ((rowCount - 1) * divider) + (contentWidth * rowCount);
            int contentTableWidth = ((columnCount - 1) * divider) + (contentWidth * columnCount);
            int inset = headerSize + divider;
            int contentHeightAvailable = height - inset;
            // Width of the scrolling viewport to the right of the row labels.
            int rowLabelWidth = width - inset;
            RowLabelView rowLabelView = this.rowLabels;
            // Each child update below runs only when the value differs. Draw-only changes use
            // invalidate; changes that may resize the bar view use requestLayout.
            if (divider != rowLabelView.dividerWidth) {
                rowLabelView.dividerWidth = divider;
                rowLabelView.invalidate();
            }
            rowLabelView = this.rowLabels;
            List list = this.content.rows;
            if (!Intrinsics.areEqual(list, rowLabelView.rows)) {
                rowLabelView.rows = list;
                rowLabelView.invalidate();
            }
            ColumnHeaderView columnHeaderView = this.columnHeaders;
            list = this.content.columns;
            if (!Intrinsics.areEqual(list, columnHeaderView.columns)) {
                columnHeaderView.columns = list;
                columnHeaderView.invalidate();
            }
            columnHeaderView = this.columnHeaders;
            if (divider != columnHeaderView.columnSpacing) {
                columnHeaderView.columnSpacing = divider;
                columnHeaderView.invalidate();
            }
            BookingLabelView bookingLabelView = this.stickyTitle;
            if (divider != bookingLabelView.inset) {
                bookingLabelView.inset = divider;
                bookingLabelView.invalidate();
            }
            ScheduleBarView scheduleBarView = this.valuesView;
            list = this.content.columns;
            if (!Intrinsics.areEqual(list, scheduleBarView.items)) {
                scheduleBarView.items = list;
                scheduleBarView.requestLayout();
            }
            scheduleBarView = this.valuesView;
            if (divider != scheduleBarView.gap) {
                scheduleBarView.gap = divider;
                scheduleBarView.invalidate();
            }
            // These minimum sizes give the nested scrollers their range, since the bar view must
            // be at least as large as the whole grid.
            this.valuesView.setMinimumHeight(contentHeight);
            this.valuesView.setMinimumWidth(contentTableWidth);
            scheduleBarView = this.valuesView;
            int valueRowCount = this.content.rows.size();
            if (valueRowCount != scheduleBarView.rowCount) {
                scheduleBarView.rowCount = valueRowCount;
                scheduleBarView.requestLayout();
            }
            // Negated offsets, so adding them moves the overlays opposite to the scroll, as the
            // listeners do.
            int scrollY = -this.verticalScroll.getScrollY();
            int scrollX = -this.columnScroll.getScrollX();
            // The column under the horizontal centre of the viewport, as the scroll listener picks
            // it; with no columns this clamps to -1 and get fails.
            int n = clamp(Math.round((((float) ((-inset) - scrollX)) + (((float) rowLabelWidth) / 2.0f)) / ((float) contentWidth)), this.content.columns.size() - 1);
            // E.g. inset 138, viewport 942, cell 132 and no scroll give round((−138 + 471) / 132)
            // = round(2.52) = 3.
            this.stickyTitle.setText(((Content.Column) this.content.columns.get(n)).tableTitle);
            // Overlays are placed from the current scroll offsets. Row labels span the full
            // content height, headers the full content width, and the title keeps the fixed corner
            // square.
            this.rowLabels.layout(0, inset + scrollY, inset, scrollY + inset + contentHeight);
            this.columnHeaders.layout(inset + scrollX, 0, contentTableWidth + (scrollX + inset), inset);
            this.stickyTitle.layout(0, 0, inset, inset);
            // Measured exactly to the area right of and below the inset, so the scroller's
            // viewport is the grid area.
            this.columnScroll.measure(MeasureSpec.makeMeasureSpec(rowLabelWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeightAvailable, MeasureSpec.EXACTLY));
            this.columnScroll.layout(inset, inset, rowLabelWidth + inset, inset + contentHeightAvailable);
            Double initialScroll = this.content.initialScrollPosition;
            if (initialScroll != null) {
                // E.g. contentHeight 1000 with position 0.5 scrolls to 500.
                this.verticalScroll.setScrollY((int) (((double) contentHeight) * initialScroll.doubleValue()));
            }
        }
    }
}
