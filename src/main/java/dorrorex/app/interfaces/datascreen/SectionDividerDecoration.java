/*
 * List item decorator that draws hairline dividers above and below rows, using a stroke paint
 * whose width equals the divider dimension. The lines follow each item's vertical translation, so
 * they move with animated rows. Their left inset depends on the item's position within its
 * section.
 */
package dorrorex.app.interfaces.datascreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import eu.callevo.fleet.android.ScreenMetrics;
import eu.callevo.fleet.view.paint.PaintBuilders;
import eu.callevo.fleet.list.ItemDecorator;
import eu.callevo.fleet.list.SectionPosition;
import dorrorex.app.interfaces.Resources2;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;

public final class SectionDividerDecoration implements ItemDecorator {
    private final Paint dividerPaint;
    private final float dividerSize;
    private final float insetPx;

    public SectionDividerDecoration(RecyclerView recyclerView) {
        // The default inset is 72 dp, converted to pixels against the RecyclerView's context.
        this(recyclerView, 72.0f);
    }

    public SectionDividerDecoration(RecyclerView recyclerView, float f) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        ScreenMetrics screenMetrics = ScreenMetrics.instance;
        Context context = recyclerView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "recyclerView.context");
        this.insetPx = ScreenMetrics.dpToPxFloat(context, f);
        this.dividerSize = (float) recyclerView.getResources().getDimensionPixelSize(Resources2.Dimens.divider);
        Paint paint = new PaintBuilders.Builder().withStyle(Paint.Style.STROKE).withStrokeWidth(this.dividerSize).withColor(ContextKt.getColorRes(recyclerView.getContext(), Resources2.Colors.divider)).getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "Paints.Builder()\n\t\t\t.sty…lor.divider))\n\t\t\t.build()");
        this.dividerPaint = paint;
    }

    @Override
    public final void getOffsets(Rect rect, RecyclerView.ViewHolder viewHolder) {
        // No offsets are added, so the dividers are drawn over the item bounds and take up no
        // space of their own.
        Intrinsics.checkParameterIsNotNull(rect, "bounds");
    }

    @Override
    public final void drawDecoration(Canvas canvas, Rect rect, boolean z, boolean z2, SectionPosition sectionPosition, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(rect, "bounds");
        Intrinsics.checkParameterIsNotNull(sectionPosition, "sectionRole");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        // Y of the top line: the item top plus its current translation, raised by the divider
        // thickness.
        float f = ((float) rect.top) + viewHolder.itemView.getTranslationY() - this.dividerSize;
        // Dividers are inset except at the edges of a section.
        float f2 = !Intrinsics.areEqual(sectionPosition, SectionPosition.FIRST_IN_SECTION)
                && !Intrinsics.areEqual(sectionPosition, SectionPosition.ONLY_ITEM_IN_SECTION) ? this.insetPx : 0.0f;
        // A top line is drawn only when the boolean flag is set or the item opens its section,
        // while the bottom line below is drawn for every item.
        if (z || Intrinsics.areEqual(sectionPosition, SectionPosition.FIRST_IN_SECTION)) {
            canvas.drawLine(f2, f, (float) rect.right, f, this.dividerPaint);
        }
        f = (((float) rect.bottom) + viewHolder.itemView.getTranslationY()) - this.dividerSize;
        // Example: with a 72 dp inset at 2 px per dp, a middle item's bottom line starts at x =
        // 144, while a last or only item's line starts at 0.
        float f3 = !Intrinsics.areEqual(sectionPosition, SectionPosition.LAST_IN_SECTION)
                && !Intrinsics.areEqual(sectionPosition, SectionPosition.ONLY_ITEM_IN_SECTION) ? this.insetPx : 0.0f;
        canvas.drawLine(f3, f, (float) rect.right, f, this.dividerPaint);
    }
}
