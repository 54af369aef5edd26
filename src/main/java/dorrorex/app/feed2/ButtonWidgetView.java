/*
 * Lays out a list row by hand. An optional avatar sits on the left, an optional button or image
 * icon on the right, and a title with an optional caption in between, all centred vertically.
 * onMeasure computes each child's Rect and the row height, and onLayout only places the visible
 * children into those Rects, so it depends on a measure having run first. The background is a
 * ripple over a ShapeDrawable whose colour the renderer sets. Row taps and text-link taps go to
 * the two callbacks passed in, which the renderer reads through the static accessors.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.ExtendedTouchArea;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.media2.ItemActions;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.text.TouchSpanMovementMethod;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ButtonWidgetView extends TouchAreaViewGroup {

    /**
     * Receives the row's or avatar's intent when tapped; it is read by the renderer's click
     * lambdas through access$getIntentTriggered$p.
     */
    private final Function1<WidgetIntent, Unit> intentTriggered;
    private final Function1<Uri, Unit> linkTapped;
    final RequestManager requestManager;
    final ItemActions buttonController;
    /**
     * Set by the renderer from the item's indented flag; when true and no avatar is shown, the
     * text column starts at seven increments.
     */
    boolean pressed;
    final InterstateButton button;
    final ImageWidgetView iconView;
    final AvatarView tagView;
    final StyledTextView titleView;
    final StyledTextView captionView;
    /**
     * Used as both the ripple's content and its mask, so its paint colour is the row colour and
     * its bounds limit the ripple.
     */
    final ShapeDrawable backgroundDrawable;
    /**
     * These five Rects are filled in onMeasure and read back in onLayout; they are reused across
     * passes, not reallocated.
     */
    private final Rect buttonRect;
    private final Rect iconRect;
    private final Rect captionRect;
    private final Rect titleRect;
    private final Rect tagRect;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int increment = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        int smallIncrement = this.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
        // the icon and the text indent both span seven grid increments
        byte iconSpan = 7;
        // The row always takes the full width from the spec whatever its mode; only the height is
        // computed.
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int left = 2 * increment;
        int right = screenWidth - 2 * increment;
        // With an avatar, the text column starts one increment past the avatar's right edge, e.g.
        // increment 8 px and a 32 px avatar give left 16, avatar 16..48, text left 56.
        if(this.tagView.getVisibility() != View.GONE) {
            ViewKt.measureUnbounded((View)this.tagView);
            this.tagRect.left = left;
            this.tagRect.top = 0;
            RectKt.setWidthFromLeft(this.tagRect, this.tagView.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.tagRect, this.tagView.getMeasuredHeight());
            left = this.tagRect.right + increment;
        } else if(this.pressed) {
            left = iconSpan * increment;
        }

        // The button takes priority; the icon is only placed when the button is gone, at a fixed
        // square of seven increments.
        if(this.button.getVisibility() != View.GONE) {
            ViewKt.measureUnbounded((View)this.button);
            this.buttonRect.right = right;
            RectKt.setWidthFromRight(this.buttonRect, this.button.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.buttonRect, this.button.getMeasuredHeight());
            // Example: width 400, increment 8 gives right 384; an 80 px button spans 304..384 and
            // the text column ends at 288.
            right = this.buttonRect.left - 2 * increment;
        } else if(this.iconView.getVisibility() != View.GONE) {
            this.iconRect.right = right;
            RectKt.setWidthFromRight(this.iconRect, iconSpan * increment);
            RectKt.setBottomFromHeight(this.iconRect, iconSpan * increment);
            right = this.iconRect.left - 2 * increment;
        }

        this.titleRect.left = left;
        this.titleRect.top = 0;
        this.titleRect.right = right;
        // The title gets exactly the column width, so its height comes from wrapping at that
        // width.
        RectKt.setBottomFromHeight(this.titleRect, ViewKt.measureHeightForWidth((View)this.titleView, this.titleRect.width()));
        int bottom = this.titleRect.bottom;
        if(this.captionView.getVisibility() != View.GONE) {
            this.captionRect.left = left;
            // The caption sits one increment below the title, and bottom then tracks the caption's
            // bottom.
            this.captionRect.top = bottom + increment;
            this.captionRect.right = right;
            RectKt.setBottomFromHeight(this.captionRect, ViewKt.measureHeightForWidth((View)this.captionView, this.captionRect.width()));
            bottom = this.captionRect.bottom;
        }

        // The row height is the text block plus five increments, raised to fit the avatar with two
        // increments and the icon with six small increments, and never below six increments.
        int minimumHeight = bottom + 5 * increment;
        if(this.tagView.getVisibility() != View.GONE) {
            minimumHeight = RangesKt.coerceAtLeast(minimumHeight, this.tagRect.height() + 2 * increment);
        }

        if(this.iconView.getVisibility() != View.GONE) {
            minimumHeight = RangesKt.coerceAtLeast(minimumHeight, this.iconRect.height() + 6 * smallIncrement);
        }

        minimumHeight = RangesKt.coerceAtLeast(minimumHeight, 6 * increment);
        // Button, icon and avatar are centred on the final height; e.g. a height of 80 puts a 32
        // px avatar at top 24.
        RectKt.setCenterY(this.buttonRect, minimumHeight / 2);
        RectKt.setCenterY(this.iconRect, minimumHeight / 2);
        RectKt.setCenterY(this.tagRect, minimumHeight / 2);
        // The text block is shifted down by half the spare height; a text bottom of 40 in an 80 px
        // row gives offset 20, so the title spans 20..60.
        int offset = (minimumHeight - bottom) / 2;
        Rect rect = this.titleRect;
        RectKt.setTop(rect, RectKt.getTop(rect) + offset);
        rect = this.captionRect;
        RectKt.setTop(rect, offset + RectKt.getTop(rect));
        this.setMeasuredDimension(screenWidth, minimumHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {

        int increment = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        int width = r - l;
        int height = b - t;
        // The title is always laid out because it is never hidden; the other children only when
        // visible.
        ViewKt.layoutInFrame((View)this.titleView, this.titleRect);
        if(this.button.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View)this.button, this.buttonRect);
            // After placing the button, its touch area is extended using its gaps to the row's
            // top, right and bottom edges, plus one increment.
            ExtendedTouchAreaKt.applyExtendedTouchArea((ExtendedTouchArea)this.button, this.buttonRect.top, width - this.buttonRect.right, height - this.buttonRect.bottom, increment);
        }

        if(this.iconView.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View)this.iconView, this.iconRect);
        }

        if(this.tagView.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View)this.tagView, this.tagRect);
        }

        if(this.captionView.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View)this.captionView, this.captionRect);
        }

    }

    /**
     * Builds all five children once and adds them in a fixed order; visibility is managed later by
     * the renderer.
     */
    public ButtonWidgetView(Context context, ItemActions buttonController, RequestManager glide,
            Function1<? super WidgetIntent, Unit> intentTriggered, Function1<? super Uri, Unit> linkTapped) {

        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(buttonController, "buttonController");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        Intrinsics.checkParameterIsNotNull(linkTapped, "linkTapped");

        this.buttonController = buttonController;
        this.requestManager = glide;
        this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
        this.linkTapped = (Function1<Uri, Unit>) linkTapped;
        this.button = new InterstateButton(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
        this.buttonRect = new Rect();
        this.iconView = new ImageWidgetView(context, (byte)0);
        this.iconRect = new Rect();
        RectShape shape = new RectShape();
        this.backgroundDrawable = new ShapeDrawable((Shape)shape);
        this.tagView = new AvatarView(context, (byte)0);
        this.tagRect = new Rect();
        StyledTextView titleView = new StyledTextView(context, (byte)0);
        // Integer.MAX_VALUE removes any line cap, so long body text wraps fully and onMeasure
        // grows the row to fit.
        titleView.setMaxLines(2147483647);
        // The movement method lets tapped link spans be handled inside the text.
        titleView.setMovementMethod((MovementMethod)(new TouchSpanMovementMethod((byte)0)));
        titleView.setStyle(StyledTextView.TextStyle.BODY_1);
        titleView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        // TextView.setMovementMethod marks the view clickable and long-clickable, so both are
        // reset after it; otherwise the title would take taps away from the row.
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        this.titleView = titleView;
        this.titleRect = new Rect();
        StyledTextView captionView = new StyledTextView(context, (byte)0);
        captionView.setStyle(StyledTextView.TextStyle.MINI_TEXT_1);
        captionView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.stone));
        this.captionView = captionView;
        this.captionRect = new Rect();
        int px = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        int pressedColor = ContextKt.getColorRes(context, AppResources.Colors.asphalt);
        // The ripple colour is asphalt at 10% alpha.
        ColorStateList rippleColor = ColorStateList.valueOf(ColorUtils.withAlpha(pressedColor, 0.1F));
        Drawable content = (Drawable)this.backgroundDrawable;
        RippleDrawable ripple = new RippleDrawable(rippleColor, content, (Drawable)this.backgroundDrawable);
        this.setBackground((Drawable)ripple);
        // Children are not clipped to their own bounds, so they can draw beyond them.
        this.setClipChildren(false);
        // The avatar's touch area is widened by one or two grid increments on its sides.
        ExtendedTouchAreaKt.applyExtendedTouchArea((ExtendedTouchArea)this.tagView, 2 * px, px, 2 * px, 2 * px);
        // The add order also sets the drawing order: later children draw over earlier ones.
        this.addView((View)this.button);
        this.addView((View)this.iconView);
        this.addView((View)this.tagView);
        this.addView((View)this.titleView);
        this.addView((View)this.captionView);
    }

    /**
     * Static accessor that lets the renderer's click lambdas reach the private intent callback.
     */
    public static final Function1 access$getIntentTriggered$p(ButtonWidgetView $this) {
        return $this.intentTriggered;
    }

    /**
     * Static accessor for the link callback, used by the renderer's styled-text click handler.
     */
    public static final Function1 access$getLinkTapped$p(ButtonWidgetView $this) {
        return $this.linkTapped;
    }
}
