/*
 * Draws the header strip above the grid: a white background, a bottom divider line, vertical
 * dividers between columns, an optional highlight fill per column, and each column's title and
 * subtitle centred together as one block. BookingTableView sets columns and columnSpacing,
 * invalidating on change, and lays the strip out as wide as the whole scrollable grid.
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

final class ColumnHeaderView extends View {
    private final int backgroundColor;
    int columnSpacing;
    private final int dividerColor;
    private final int padding;
    private final Paint paint;
    private final Rect subtitleBounds;
    private final float subtitleSize;
    private final Rect titleBounds;
    private final float titleSize;
    /**
     * Package-visible so BookingTableView can set it; while empty, only the background is drawn.
     */
    List<BookingTableView.Content.Column> columns;

    @Override
    public final boolean isOpaque() {
        return true;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        super.onDraw(canvas);
        if (!this.columns.isEmpty()) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                // Splits the width left after n − 1 spacings; e.g. width 1887, 14 columns and
                // spacing 3 give (1887 − 39) / 14 = 132.
                float columnWidth = ((float) (width - ((this.columns.size() - 1) * this.columnSpacing))) / ((float) this.columns.size());
                if (columnWidth <= 0.0f) {
                    return;
                }
                // The bottom columnSpacing pixels form a full-width divider; the vertical dividers
                // stop above it.
                int dividerTop = height - this.columnSpacing;
                this.paint.setColor(this.dividerColor);
                this.paint.setAntiAlias(false);
                canvas.drawRect(0.0f, (float) dividerTop, (float) width, (float) height, this.paint);
                float x = 0.0f;
                int i = 0;
                for (BookingTableView.Content.Column column : this.columns) {
                    int nextIndex = i + 1;
                    if (i > 0) {
                        this.paint.setAntiAlias(false);
                        this.paint.setColor(this.dividerColor);
                        // Rectangle edges are rounded to whole pixels while x accumulates as a
                        // float, so rounding error does not build up across columns.
                        canvas.drawRect((float) Math.round(x), 0.0f, (float) Math.round(x + this.columnSpacing), (float) dividerTop, this.paint);
                        x += (float) this.columnSpacing;
                    }
                    String title = column.title;
                    String subTitle = column.subtitle;
                    float next = x + columnWidth;
                    Integer num = column.highlightColor;
                    if (num != null) {
                        this.paint.setAntiAlias(false);
                        this.paint.setColor(num.intValue());
                        // The highlight covers the full height, including the bottom divider.
                        canvas.drawRect((float) Math.round(x), 0.0f, (float) Math.round(next), (float) height, this.paint);
                    }
                    float center = x + columnWidth / 2.0f;
                    this.paint.setAntiAlias(true);
                    this.paint.setColor(column.textColor);
                    // Centre alignment makes center the horizontal midpoint of each text.
                    this.paint.setTextAlign(Paint.Align.CENTER);
                    this.paint.setTextSize(this.titleSize);
                    this.paint.getTextBounds(title, 0, title.length(), this.titleBounds);
                    // titleTop is the title's bounds height, and the subtitle sits padding below
                    // it. E.g. height 138, title 40, padding 16, subtitle 20: block 76, offset 31,
                    // title baseline 71, subtitle baseline 107.
                    float titleTop = 0.0f + ((float) this.titleBounds.height());
                    float subtitleTop = ((float) this.padding) + titleTop;
                    this.paint.setTextSize(this.subtitleSize);
                    this.paint.getTextBounds(subTitle, 0, subTitle.length(), this.subtitleBounds);
                    float totalHeight = subtitleTop + ((float) this.subtitleBounds.height());
                    // Centers the title and subtitle block vertically.
                    float topOffset = (((float) height) - totalHeight) / 2.0f;
                    this.paint.setTextSize(this.titleSize);
                    canvas.drawText(title, 0, title.length(), center, titleTop + topOffset, this.paint);
                    this.paint.setTextSize(this.subtitleSize);
                    canvas.drawText(subTitle, 0, subTitle.length(), center, totalHeight + topOffset, this.paint);
                    x = next;
                    i = nextIndex;
                }
            }
        }
    }

    public ColumnHeaderView(Context context) {
        super(context);
        this.backgroundColor = ContextKt.getColorRes(context, android.R.color.white);
        this.dividerColor = ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider);
        this.padding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1);
        this.paint = new Paint();
        this.subtitleBounds = new Rect();
        this.subtitleSize = (float) getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body2);
        this.titleBounds = new Rect();
        this.titleSize = (float) getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_headline);
        setWillNotDraw(false);
        this.columns = (List) EmptyList.INSTANCE;
    }
}
