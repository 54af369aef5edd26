/*
 * Draws the left label strip of the grid: a white background, a full-height divider strip at the
 * right edge, and each row title right-aligned before the right padding. BookingTableView sets
 * rows and dividerWidth, invalidating on change, and lays the view out as tall as all rows.
 */
package dorrorex.app.expertInterface.experts.booking;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.collections.EmptyList;

final class RowLabelView extends View {
    private final int backgroundColor;
    /**
     * Width of the divider strip along the right edge; SnapScrollView also adds it to the page
     * width.
     */
    int dividerWidth;
    private final int dividerColor;
    private final Paint paint;
    private final Rect textBounds;
    private final int textColor;
    private final float textSize;
    List<BookingTableView.Content.Row> rows;

    @Override
    public final boolean isOpaque() {
        // True holds because onDraw first fills the whole view with the background colour.
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int i;
        double rowHeight;
        int titleRight;
        double titleMiddle;
        canvas.drawColor(this.backgroundColor);
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width > 0) {
            if (height > 0) {
                // With no rows this is infinite rather than ≤ 0, so the divider is still drawn and
                // the loop draws nothing.
                rowHeight = ((double) height) / ((double) this.rows.size());
                if (rowHeight <= 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                if (i == 0) {
                    i = width - this.dividerWidth;
                    this.paint.setColor(this.dividerColor);
                    this.paint.setAntiAlias(false);
                    canvas.drawRect((float) i, 0.0f, (float) width, (float) height, this.paint);
                    this.paint.setColor(this.textColor);
                    this.paint.setAntiAlias(true);
                    this.paint.setTextSize(this.textSize);
                    double yPosition = 0.0d;
                    i = 0;
                    // Labels sit on the boundary above each row; the first row has none.
                    for (Object aRow : this.rows) {
                        int i2 = i + 1;
                        if (i != 0) {
                            String title = ((BookingTableView.Content.Row) aRow).title;
                            double middle = yPosition + rowHeight;
                            this.paint.getTextBounds(title, 0, title.length(), this.textBounds);
                            // Right-aligns by hand because this paint keeps the default left
                            // alignment, so x is the text's left edge; the right padding keeps
                            // labels off the divider.
                            titleRight = (width - this.textBounds.width()) - getPaddingRight();
                            // Baseline is the row boundary plus half the text height
                            // (integer-halved); e.g. 4 rows in height 400 put the second row's
                            // label baseline at 100 + h/2.
                            titleMiddle = (yPosition + rowHeight) + ((double) (this.textBounds.height() / 2));
                            canvas.drawText(title, 0, title.length(), (float) titleRight, (float) titleMiddle, this.paint);
                            // yPosition advances only on labelled rows, but index 0 is skipped
                            // before any advance, so row k's label lands at k × rowHeight.
                            yPosition = middle;
                        }
                        i = i2;
                    }
                    return;
                }
            }
        }
    }

    public RowLabelView(Context context) {
        super(context);
        this.backgroundColor = ContextKt.getColorRes(context, android.R.color.white);
        this.dividerColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider);
        this.paint = new Paint();
        this.textBounds = new Rect();
        this.textColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint);
        this.textSize = (float) getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body2);
        // Right padding sets the gap between the labels and the right edge.
        setPadding(0, 0, getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1), 0);
        setWillNotDraw(false);
        // Starts empty so onDraw can run before any content arrives.
        this.rows = (List) EmptyList.INSTANCE;
    }
}
