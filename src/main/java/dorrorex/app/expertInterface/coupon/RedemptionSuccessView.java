/*
 * Full-size screen layout that stacks a title, a wrapping body and a fixed-size action button down
 * the left edge on a seafoam background. Every spacing and the button size are multiples of the
 * grid_increment dimension, computed once in the constructor. onMeasure gives both texts the
 * padded width with free height, and onLayout places each child below the previous one using those
 * measured heights.
 */
package dorrorex.app.expertInterface.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.o.extensions.ContextKt;

public final class RedemptionSuccessView extends ViewGroup {
    /**
     * Padding on the left and right, 3 grid units; the texts get the width minus twice this.
     */
    private final int horizontalPadding;
    private final int verticalOffset;
    private final int sectionGap;
    private final int bodyGap;
    private final int buttonWidth;
    private final int buttonHeight;
    final StyledTextView titleView;
    final StyledTextView bodyView;
    final InterstateButton actionButton;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: with a 360 px width and a grid_increment of 8 px, padding is 24, and both texts
        // are measured 312 px wide.
        int contentWidth = width - this.horizontalPadding * 2;
        this.titleView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.bodyView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.actionButton.measure(MeasureSpec.makeMeasureSpec(this.buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.buttonHeight, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The body reuses titleRight as its right edge; both texts were measured to the same exact
        // width, so the edges match.
        int titleRight = this.horizontalPadding + this.titleView.getMeasuredWidth();
        int titleBottom = this.verticalOffset + this.titleView.getMeasuredHeight();
        this.titleView.layout(this.horizontalPadding, this.verticalOffset, titleRight, titleBottom);
        // Trace with an 8 px grid: a 40 px title spans 72 to 112, and the body starts 32 below at
        // 144. A 100 px body then puts the 40 px button at 292 to 332.
        int bodyTop = titleBottom + this.sectionGap;
        int bodyBottom = bodyTop + this.bodyView.getMeasuredHeight();
        this.bodyView.layout(this.horizontalPadding, bodyTop, titleRight, bodyBottom);
        int buttonRight = this.horizontalPadding + this.actionButton.getMeasuredWidth();
        int buttonTop = bodyBottom + this.bodyGap;
        int buttonBottom = buttonTop + this.actionButton.getMeasuredHeight();
        this.actionButton.layout(this.horizontalPadding, buttonTop, buttonRight, buttonBottom);
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    private RedemptionSuccessView(Context context) {
        super(context, null, 0);
        StyledTextView title = new StyledTextView(context, (byte) 0);
        title.setStyle(StyledTextView.TextStyle.TITLE_2);
        title.setTextColor(ContextKt.getColorRes(context, R.color.whitewater));
        this.titleView = title;
        StyledTextView body = new StyledTextView(context, (byte) 0);
        body.setStyle(StyledTextView.TextStyle.TITLE_1);
        body.setTextColor(ContextKt.getColorRes(context, R.color.whitewater));
        // Unlimited lines let a long body wrap; onMeasure leaves its height unspecified, so all of
        // the text is measured.
        body.setMaxLines(Integer.MAX_VALUE);
        this.bodyView = body;
        InterstateButton button = new InterstateButton(context, null, 0, 6, null);
        button.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.solidInverted, ContextKt.getColorRes(context, R.color.seafoam));
        this.actionButton = button;
        // Six values are scaled from one dimension: 3, 9, 4, 6, 22 and 5 grid units for padding,
        // top offset, title gap, button gap, button width and button height.
        this.horizontalPadding = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 3;
        this.verticalOffset = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 9;
        this.sectionGap = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 4;
        this.bodyGap = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 6;
        this.buttonWidth = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 22;
        this.buttonHeight = this.getResources().getDimensionPixelSize(R.dimen.grid_increment) * 5;
        this.setClipChildren(false);
        this.setBackgroundColor(ContextKt.getColorRes(context, R.color.seafoam));
        this.setWillNotDraw(false);
        this.addView((View)this.titleView);
        this.addView((View)this.bodyView);
        this.addView((View)this.actionButton);
    }

    public RedemptionSuccessView(Context context, byte marker) {
        this(context);
    }
}
