/*
 * Shows a centred title above a centred message, both anchored near the bottom of the view.
 * onMeasure computes a frame rectangle for each label from the available size and the grid
 * increment, measuring each label's height for its frame width. onLayout only places the labels
 * into those stored rectangles. The title's frame depends on the message's top, so the message
 * must be framed first.
 */
package dorrorex.app.welcomeInterface.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.welcomeInterface.AppResources.ColorIds;
import dorrorex.app.welcomeInterface.AppResources.DimenIds;
import dorrorex.app.welcomeInterface.InsetsAwareView;

public final class TitleMessageView extends InsetsAwareView {
    private final String title;
    private final String message;

    private final StyledTextView messageView;
    /**
     * Filled in onMeasure and read by onLayout, which ignores its own arguments and relies on
     * these stored frames.
     */
    private final Rect messageBounds;

    private final StyledTextView titleView;
    private final Rect titleBounds;

    public TitleMessageView(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        StyledTextView messageLabel = new StyledTextView(context, (byte) 0);
        // Gravity 1 is CENTER_HORIZONTAL; unlimited max lines let the text wrap to any number of
        // lines.
        messageLabel.setGravity(1);
        messageLabel.setMaxLines(Integer.MAX_VALUE);
        messageLabel.setStyle(StyledTextView.TextStyle.BODY_4);
        messageLabel.setText((CharSequence) this.message);
        messageLabel.setTextColor(ContextKt.getColorRes(context, ColorIds.snow));
        this.messageView = messageLabel;
        this.messageBounds = new Rect();
        StyledTextView titleLabel = new StyledTextView(context, (byte) 0);
        titleLabel.setGravity(1);
        titleLabel.setMaxLines(Integer.MAX_VALUE);
        titleLabel.setStyle(StyledTextView.TextStyle.BODY_4);
        titleLabel.setText((CharSequence) this.title);
        titleLabel.setTextColor(ContextKt.getColorRes(context, ColorIds.snow));
        this.titleView = titleLabel;
        this.titleBounds = new Rect();
        setClipChildren(false);
        addView((View) this.messageView);
        addView((View) this.titleView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewKt.layoutInFrame((View) this.messageView, this.messageBounds);
        ViewKt.layoutInFrame((View) this.titleView, this.titleBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gridIncrement = getResources().getDimensionPixelSize(DimenIds.grid_increment);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.messageBounds.left = gridIncrement * 3;
        this.messageBounds.right = width - (gridIncrement * 3);
        // The message frame is inset three grid increments on each side and ends fourteen
        // increments above the bottom; e.g. grid 8 and a 1080x1920 view give left 24, right 1056
        // and bottom 1808.
        this.messageBounds.bottom = height - (gridIncrement * 14);
        // The value measured for the 1032px frame width is passed to setTopFromHeight, which sets
        // the top of the frame relative to its fixed bottom.
        RectKt.setTopFromHeight(this.messageBounds, ViewKt.measureHeightForWidth((View) this.messageView, this.messageBounds.width()));
        // The title sits above the message
        this.titleBounds.left = gridIncrement * 3;
        this.titleBounds.right = width - (gridIncrement * 3);
        // The title ends two grid increments above the message top; with a message top of 1700 and
        // grid 8, the title bottom is 1684.
        this.titleBounds.bottom = this.messageBounds.top - (gridIncrement * 2);
        RectKt.setTopFromHeight(this.titleBounds, ViewKt.measureHeightForWidth((View) this.titleView, this.titleBounds.width()));
        setMeasuredDimension(width, height);
    }
}
