/*
 * Draws a table of columns and rows as one bar: thin divider bands between cells, colored value
 * segments in each column, full-height highlights for marked columns, a position indicator, and
 * invisible tappable views over segments that have an action. Callers set items, rowCount and gap;
 * onLayout turns these into Paths and positions the child views, and onDraw only paints the Paths.
 * Changes to those fields therefore show only after the next layout pass. Paths are kept in
 * SparseArrays keyed by color, so every rectangle of one color is drawn with a single drawPath
 * call.
 */
package dorrorex.app.expertInterface.experts.booking;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.ViewExtensionsKt;
import dorrorex.app.ui.ComparableRange;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ViewKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ScheduleBarView extends ViewGroup {
    /**
     * Number of rows the height is split into. Zero or less clears the bar in onLayout.
     */
    int rowCount;
    /**
     * Width in pixels of the divider bands between columns and between rows. Zero draws no
     * dividers.
     */
    int gap;
    private final Path dividerPath;
    /**
     * Value segments grouped by color. The key is the color int itself, and onDraw sets the paint
     * from it.
     */
    private final SparseArray<Path> segmentPaths;
    /**
     * Full-height column highlights grouped by color. They are drawn after the segments, so they
     * paint on top of them.
     */
    private final SparseArray<Path> markerPaths;
    private final Paint paint;
    private final int dividerColor;
    private final int backgroundColor;
    private final IndicatorView indicator;
    /**
     * Tappable overlays used in the latest layout pass. They are reused on the next pass before
     * any new ones are made.
     */
    private final List<SegmentMarker> overlayViews;
    /**
     * One entry per column, left to right; starts as an empty list.
     */
    List<BookingTableView.Content.Column> items;
    public ScheduleBarView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        dividerPath = new Path();
        segmentPaths = new SparseArray<>();
        markerPaths = new SparseArray<>();
        paint = new Paint();
        overlayViews = new ArrayList<SegmentMarker>();
        items = (List) kotlin.collections.EmptyList.INSTANCE;
        backgroundColor = ContextKt.getColorRes(context, android.R.color.white);
        dividerColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider);
        indicator = new IndicatorView(context);
        // ViewGroup skips onDraw by default, so this is needed for the Paths to be painted.
        setWillNotDraw(false);
        addView(indicator);
    }

    @Override
    public final boolean isOpaque() {
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        canvas.drawColor(backgroundColor);
        super.onDraw(canvas);
        paint.setColor(dividerColor);
        // Anti-aliasing is off so the pixel-rounded rectangles get hard edges.
        paint.setAntiAlias(false);
        canvas.drawPath(dividerPath, paint);
        // Goes through the array by index: keyAt gives the color and valueAt the Path holding
        // every rectangle of that color.
        if (segmentPaths.size() > 0) {
            final int lastSegment = segmentPaths.size() - 1;
            if (lastSegment >= 0) {
                int segmentIndex = 0;
                while (true) {
                    final int color = segmentPaths.keyAt(segmentIndex);
                    Path path = segmentPaths.valueAt(segmentIndex);
                    paint.setColor(color);
                    canvas.drawPath(path, paint);
                    if (segmentIndex == lastSegment) {
                        break;
                    }
                    else {
                        ++segmentIndex;
                    }
                }
            }
        }
        if (markerPaths.size() > 0) {
            final int lastMarker = markerPaths.size() - 1;
            if (lastMarker >= 0) {
                int markerIndex = 0;
                while (true) {
                    final int color = markerPaths.keyAt(markerIndex);
                    final Path path = markerPaths.valueAt(markerIndex);
                    paint.setColor(color);
                    canvas.drawPath(path, paint);
                    if (markerIndex == lastMarker) {
                        break;
                    }
                    ++markerIndex;
                }
            }
        }
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Divider, segment and marker paths are rebuilt from scratch on every layout.
        dividerPath.reset();
        segmentPaths.clear();
        markerPaths.clear();
        // With no rows or no columns, every overlay is removed and the indicator is hidden. The
        // Paths are already empty, so only the background is drawn.
        if (rowCount <= 0 || items.isEmpty()) {
            for (final SegmentMarker marker : overlayViews) {
                ViewKt.removeFromParent(marker);
            }
            overlayViews.clear();
            indicator.setVisibility(View.GONE);
            return;
        }
        final int width = right - left;
        final int height = bottom - top;
        // A zero-size layout returns with empty Paths but keeps the overlays and indicator from
        // the previous pass.
        if (width <= 0 || height <= 0) {
            return;
        }
        final int count = items.size();
        // Cell sizes leave room for count − 1 gaps. For example width 700, gap 4 and 5 columns
        // give (700 − 16) / 5 = 136.8 px per column.
        final float columnWidth = (float)(width - gap * (count - 1)) / (float)count;
        final float columnHeight = (float)(height - gap * (rowCount - 1)) / (float)rowCount;
        if (gap > 0) {
            if (count > 1) {
                int lastColumnDivider = count - 1;
                if (lastColumnDivider > 0) {
                    double offset = 0.0;
                    int columnDivider = 1;
                    while (true) {
                        offset += columnWidth;
                        // Band edges are rounded separately. With the example above, the first
                        // band runs 137–141 and the next starts at round(277.6) = 278.
                        dividerPath.addRect((float)Math.round(offset), 0.0f, (float)Math.round(offset + gap), (float)height, Path.Direction.CW);
                        offset += gap;
                        if (columnDivider == lastColumnDivider) {
                            break;
                        }
                        ++columnDivider;
                    }
                }
            }
            if (rowCount > 1) {
                int lastRowDivider = rowCount - 1;
                if (lastRowDivider > 0) {
                    double rowOffset = 0.0;
                    int rowDivider = 1;
                    while (true) {
                        rowOffset += columnHeight;
                        // Row bands follow the same steps along the height, using columnHeight as
                        // the row height.
                        dividerPath.addRect(0.0f, (float)Math.round(rowOffset), (float)width, (float)Math.round(rowOffset + gap), Path.Direction.CW);
                        rowOffset += gap;
                        if (rowDivider == lastRowDivider) {
                            break;
                        }
                        ++rowDivider;
                    }
                }
            }
        }
        // Overlay views of the previous pass are reused; the ones left over are removed at the end.
        final List<SegmentMarker> viewPool = kotlin.collections.CollectionsKt.toMutableList((Collection) overlayViews);
        // The pool takes over last pass's overlays; overlayViews is refilled with only the ones
        // used now.
        overlayViews.clear();
        int columnIndex = -1;
        for (final BookingTableView.Content.Column item : items) {
            ++columnIndex;
            // For example column 2 with gap 4 and width 136.8 starts at 2 × 140.8 = 281.6, which
            // rounds to 282.
            final float columnLeft = columnIndex * (gap + columnWidth);
            final float columnRight = columnLeft + columnWidth;
            final Integer highlightColor = item.highlightColor;
            if (highlightColor != null) {
                final int columnColor = highlightColor;
                Path path = markerPaths.get(columnColor);
                if (path == null) {
                    Path newPath = new Path();
                    markerPaths.put(columnColor, newPath);
                    path = newPath;
                }
                // A highlighted column gets a full-height rectangle in its highlight color, inside
                // the column and not over the gaps.
                path.addRect((float)Math.round(columnLeft), 0.0f, (float)Math.round(columnRight), (float)height, Path.Direction.CW);
                final Float indicatorPosition = item.currentPosition;
                if (indicatorPosition != null) {
                    final float position = indicatorPosition;
                    indicator.setVisibility(View.VISIBLE);
                    // currentPosition counts in rows, each row plus one gap. For example position
                    // 1.5 with rows of 40 and gap 4 puts the top at 66.
                    final float indicatorTop = position * (gap + columnHeight);
                    // The indicator is centred on the column's left edge and reaches one gap past
                    // its right edge. Only highlighted columns change its visibility, so the last
                    // one processed decides it.
                    indicator.layout(
                            Math.round(columnLeft - indicator.size / 2.0f),
                            Math.round(indicatorTop),
                            Math.round(columnRight + gap),
                            Math.round(indicatorTop + indicator.size)
                    );
                }
                else {
                    indicator.setVisibility(View.GONE);
                }
            }
            for (final BookingTableView.Content.Value value : item.values) {
                final int color = value.color;
                final ComparableRange<Float> valueRange = value.normalizedRows;
                // normalizedRows holds fractions of the full height. For example, with height 400
                // the range 0.25 to 0.5 gives a segment from 100 to 200.
                final float segmentTop = height * ((Number)valueRange.getStart()).floatValue();
                final float segmentBottom = height * ((Number)valueRange.getEndExclusive()).floatValue();
                final kotlin.jvm.functions.Function0 clickAction = value.tapped;
                if (clickAction != null) {
                    SegmentMarker marker;
                    if (!viewPool.isEmpty()) {
                        // Takes a pooled overlay from the end of the list first; a new one is
                        // created and added only when the pool is empty.
                        marker = viewPool.remove(viewPool.size() - 1);
                    }
                    else {
                        final Context context = getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        marker = new SegmentMarker(context);
                        addView(marker);
                    }
                    overlayViews.add(marker);
                    // Alpha 0 leaves the overlay invisible while still taking touches. It is
                    // placed inside the column bounds, without the gap extension the painted
                    // segment has.
                    marker.setAlpha(0.0f);
                    ViewExtensionsKt.setPressAlpha(marker, 1.0f);
                    marker.setBackgroundColor(color);
                    marker.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(final View view) {
                            clickAction.invoke();
                        }
                    });
                    marker.layout(Math.round(columnLeft), Math.round(segmentTop), Math.round(columnRight), Math.round(segmentBottom));
                }
                Path segmentPath = segmentPaths.get(color);
                if (segmentPath == null) {
                    Path newSegmentPath = new Path();
                    segmentPaths.put(color, newSegmentPath);
                    segmentPath = newSegmentPath;
                }
                // Each painted segment reaches one gap beyond the column on both sides, so it also
                // covers the divider bands next to it.
                segmentPath.addRect(Math.round(columnLeft - gap), Math.round(segmentTop), Math.round(columnRight + gap), Math.round(segmentBottom), Path.Direction.CW);
            }
        }
        // Overlays left in the pool were not needed this pass and are taken out of the view tree.
        final Iterator<SegmentMarker> unusedViews = viewPool.iterator();
        while (unusedViews.hasNext()) {
            ViewKt.removeFromParent(unusedViews.next());
        }
    }

    /**
     * Plain View with no drawing of its own. Its look and click action are set each time onLayout
     * uses it.
     */
    private static final class SegmentMarker extends View
    {
        public SegmentMarker(final Context context) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");
        }
    }
}
