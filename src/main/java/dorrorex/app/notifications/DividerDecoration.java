/*
 * Draws full-width horizontal divider lines at an item's top or bottom edge as the caller
 * requests, with a stroke as thick as the divider dimension.
 */
package dorrorex.app.notifications;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import eu.callevo.fleet.list.ItemDecorator;
import eu.callevo.fleet.list.SectionPosition;

import dorrorex.app.o.extensions.ContextKt;

/**
 * A divider decoration.
 */
public final class DividerDecoration implements ItemDecorator {
    @Override
    public final void getOffsets(Rect outRect, RecyclerView.ViewHolder viewHolder) {
    }

    private final Paint paint;
    private final float dividerHeight;

    public DividerDecoration(RecyclerView recyclerView) {
        this.paint = new Paint();
        this.dividerHeight = recyclerView.getResources().getDimensionPixelSize(R.dimen.divider);
        paint.setColor(ContextKt.getColorRes(recyclerView.getContext(), R.color.divider));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dividerHeight);
    }

    @Override
    public final void drawDecoration(Canvas canvas, Rect bounds, boolean drawAbove, boolean drawBelow, SectionPosition sectionRole, RecyclerView.ViewHolder viewHolder) {
        {
            // Adding the translation keeps the line with a moving item. Subtracting half the
            // thickness puts the centred stroke just above the top edge: top 100 with a 2 px
            // divider gives y 99, a stroke from 98 to 100.
            float line = bounds.top + viewHolder.itemView.getTranslationY() - dividerHeight / 2;
            if (drawAbove) {
                canvas.drawLine(0, line, bounds.right, line, paint);
            }
        }

        {
            // The same offset keeps this stroke inside the item, ending at its bottom edge.
            float line = bounds.bottom + viewHolder.itemView.getTranslationY() - dividerHeight / 2;
            if (drawBelow) {
                canvas.drawLine(0, line, bounds.right, line, paint);
            }
        }
    }
}
