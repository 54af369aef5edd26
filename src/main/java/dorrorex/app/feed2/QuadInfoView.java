/*
 * Lays out a fixed-height row of four statistic cells, each a headline value above a caption,
 * separated by three faint vertical dividers, with a hairline along the bottom. The middle divider
 * is placed first at the horizontal center and the outer two at the centers of the two halves.
 * Each cell then fills the gap between neighbouring dividers. bindLabel fills a cell from a
 * StatisticElement and makes it clickable only when the element has an action, which is passed to
 * the intentTriggered callback. Cells and dividers are created once and repositioned through
 * reused Rects on each layout pass.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.interfaces.StyledTextView.TextStyle;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.UserStatisticsWidget.StatisticElement;
import dorrorex.app.profile.R;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class QuadInfoView extends ViewGroup {
    final LabelPairView firstLabel;
    private final Rect firstLabelRect;
    final LabelPairView fourthLabel;
    private final Rect fourthLabelRect;
    final LabelPairView secondLabel;
    private final Rect secondLabelRect;
    final LabelPairView thirdLabel;
    private final Rect thirdLabelRect;
    private final TintedView edgeLeft;
    private final Rect edgeLeftRect;
    private final TintedView dividerLeft;
    private final Rect dividerLeftRect;
    private final TintedView dividerRight;
    private final Rect dividerRightRect;
    private final TintedView dividerMid;
    private final Rect dividerMidRect;
    private final Function1<WidgetIntent, Unit> intentTriggered;

    /**
     * A faint line drawn as an asphalt background at 10% view alpha; its thickness and length are
     * set by the parent's layout.
     */
    private static final class TintedView extends View {
        public TintedView(Context context) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");
            setAlpha(0.1f);
            setBackgroundColor(ContextKt.getColorRes(context, R.color.asphalt));
        }
    }

    /**
     * A single cell. onLayout splits its height at the middle: the headline ends at the center
     * line and the caption starts one grid increment below it.
     */
    static final class LabelPairView extends ViewGroup {
        final StyledTextView captionText;
        private final Rect captionRect;
        final StyledTextView headlineText;
        private final Rect headlineRect;

        public LabelPairView(Context context) {
            super(context);
            Intrinsics.checkParameterIsNotNull(context, "context");
            StyledTextView captionText2 = new StyledTextView(context, (byte) 0);
            captionText2.setGravity(1);
            captionText2.setStyle(TextStyle.MINI_TEXT_1);
            captionText2.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));
            this.captionText = captionText2;
            this.captionRect = new Rect();
            StyledTextView headlineText2 = new StyledTextView(context, (byte) 0);
            headlineText2.setGravity(1);
            headlineText2.setStyle(TextStyle.HEADLINE);
            headlineText2.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));
            this.headlineText = headlineText2;
            this.headlineRect = new Rect();
            // Ripple feedback in 10% asphalt, masked by a plain rectangle so it fills the cell;
            // with no content layer, the cell is transparent when idle.
            setBackground(new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(ContextKt.getColorRes(context, R.color.asphalt), 0.1f)), null, new ShapeDrawable(new RectShape())));
            setClipChildren(false);
            addView(this.captionText);
            addView(this.headlineText);
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int gridIncrement = getResources().getDimensionPixelSize(R.dimen.grid_increment);
            int width = right - left;
            int height = bottom - top;
            this.headlineRect.bottom = height / 2;
            // headlineRect.left is never set and stays 0, so both texts span the full cell width,
            // and their heights come from measuring at that width.
            RectKt.setWidthFromLeft(this.headlineRect, width);
            RectKt.setTopFromHeight(this.headlineRect, ViewKt.measureHeightForWidth(this.headlineText, this.headlineRect.width()));
            ViewKt.layoutInFrame(this.headlineText, this.headlineRect);
            this.captionRect.top = gridIncrement + (height / 2);
            RectKt.setWidthFromLeft(this.captionRect, width);
            // The caption's bottom follows from the top set above plus its measured height.
            RectKt.setBottomFromHeight(this.captionRect, ViewKt.measureHeightForWidth(this.captionText, this.captionRect.width()));
            ViewKt.layoutInFrame(this.captionText, this.captionRect);
        }
    }

    /**
     * Lets the anonymous click listener in bindLabel reach the private callback.
     */
    public static final Function1<WidgetIntent, Unit> getIntentTriggered(QuadInfoView view) {
        return view.intentTriggered;
    }

    public QuadInfoView(Context context, Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
        this.edgeLeft = new TintedView(context);
        this.edgeLeftRect = new Rect();
        this.dividerLeft = new TintedView(context);
        this.dividerLeftRect = new Rect();
        this.dividerMid = new TintedView(context);
        this.dividerMidRect = new Rect();
        this.dividerRight = new TintedView(context);
        this.dividerRightRect = new Rect();
        this.firstLabel = new LabelPairView(context);
        this.firstLabelRect = new Rect();
        this.secondLabel = new LabelPairView(context);
        this.secondLabelRect = new Rect();
        this.thirdLabel = new LabelPairView(context);
        this.thirdLabelRect = new Rect();
        this.fourthLabel = new LabelPairView(context);
        this.fourthLabelRect = new Rect();
        setClipChildren(false);
        // The dividers are added before the labels, so the cells draw on top of them.
        addView(this.edgeLeft);
        addView(this.dividerLeft);
        addView(this.dividerMid);
        addView(this.dividerRight);
        addView(this.firstLabel);
        addView(this.secondLabel);
        addView(this.thirdLabel);
        addView(this.fourthLabel);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // second holds the view's height, which dividers and cells span top to bottom.
        int second = bottom - top;
        // One dp in pixels, used as the width of each divider and the height of the bottom
        // hairline.
        int dimensionPixelSize = ContextKt.dpToPx(getContext(), 1.0f);
        RectKt.setWidthFromLeft(this.dividerMidRect, dimensionPixelSize);
        RectKt.setBottomFromHeight(this.dividerMidRect, second);
        // With width 400 and 1 px dividers, the middle one is centered near x=200, the left one
        // near 100 (half of the middle divider's left edge) and the right one near 300 (midway
        // between its right edge and the width).
        RectKt.setCenterX(this.dividerMidRect, width / 2);
        ViewKt.layoutInFrame(this.dividerMid, this.dividerMidRect);
        // Copies the middle divider's size and vertical span, then only recenters it horizontally.
        this.dividerLeftRect.set(this.dividerMidRect);
        RectKt.setCenterX(this.dividerLeftRect, this.dividerMidRect.left / 2);
        ViewKt.layoutInFrame(this.dividerLeft, this.dividerLeftRect);
        this.dividerRightRect.set(this.dividerMidRect);
        RectKt.setCenterX(this.dividerRightRect, this.dividerMidRect.right + ((width - this.dividerMidRect.right) / 2));
        ViewKt.layoutInFrame(this.dividerRight, this.dividerRightRect);
        RectKt.setBottomFromHeight(this.firstLabelRect, second);
        // firstLabelRect.left is never set, so the first cell runs from x=0 to the left divider;
        // the other three cells copy its vertical span.
        RectKt.setWidthFromLeft(this.firstLabelRect, this.dividerLeftRect.left);
        ViewKt.layoutInFrame(this.firstLabel, this.firstLabelRect);
        this.secondLabelRect.set(this.firstLabelRect);
        this.secondLabelRect.left = this.dividerLeftRect.right;
        // Each inner cell fills exactly the gap between two dividers, so the cells never overlap
        // the lines.
        RectKt.setWidthFromLeft(this.secondLabelRect, this.dividerMidRect.left - this.secondLabelRect.left);
        ViewKt.layoutInFrame(this.secondLabel, this.secondLabelRect);
        this.thirdLabelRect.set(this.firstLabelRect);
        this.thirdLabelRect.left = this.dividerMidRect.right;
        RectKt.setWidthFromLeft(this.thirdLabelRect, this.dividerRightRect.left - this.thirdLabelRect.left);
        ViewKt.layoutInFrame(this.thirdLabel, this.thirdLabelRect);
        this.fourthLabelRect.set(this.firstLabelRect);
        this.fourthLabelRect.left = this.dividerRightRect.right;
        // The last cell runs from the right divider to the full width, absorbing any rounding
        // leftover.
        RectKt.setWidthFromLeft(this.fourthLabelRect, width - this.fourthLabelRect.left);
        ViewKt.layoutInFrame(this.fourthLabel, this.fourthLabelRect);
        // A hairline across the full width along the bottom edge, one divider thickness tall.
        this.edgeLeftRect.bottom = second;
        RectKt.setTopFromHeight(this.edgeLeftRect, dimensionPixelSize);
        RectKt.setWidthFromLeft(this.edgeLeftRect, width);
        ViewKt.layoutInFrame(this.edgeLeft, this.edgeLeftRect);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec, while the height is always ten grid increments whatever the
        // height spec says; cells are sized later in onLayout.
        int gridIncrement = getResources().getDimensionPixelSize(R.dimen.grid_increment);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), gridIncrement * 10);
    }

    /**
     * The receiver must be one of this view's own cells. Changing the text requests a new layout
     * because cell text heights are computed in onLayout.
     */
    final void bindLabel(LabelPairView $receiver, StatisticElement element) {
        Intrinsics.checkParameterIsNotNull(element, "element");
        $receiver.captionText.setText(element.title);
        $receiver.headlineText.setText(element.value);
        $receiver.requestLayout();
        final WidgetIntent intent = element.action;
        // With an action, the cell is enabled and a fresh listener forwards that exact intent.
        // Without one the cell is only disabled: a listener from an earlier bind stays attached,
        // but a disabled view does not turn touches into clicks.
        if (intent != null) {
            $receiver.setEnabled(true);
            $receiver.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    QuadInfoView.getIntentTriggered(QuadInfoView.this).invoke(intent);
                }
            });
            return;
        }
        $receiver.setEnabled(false);
    }
}
