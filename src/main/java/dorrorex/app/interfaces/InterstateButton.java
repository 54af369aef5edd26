/*
 * Implements a clickable button view with two children: a StyledTextView and an indeterminate
 * ProgressBar, over a rounded GradientDrawable wrapped in a RippleDrawable. applyStyle sets
 * minimum size and text style from Size. It recolours background, stroke, ripple, text and spinner
 * from Fill and a base colour. setShowsActivityIndicator swaps which child is visible. onMeasure
 * sizes the button to the measured text and stores a centred square for the spinner in bounds,
 * which onLayout then uses.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.ui.UiResources;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class InterstateButton extends TouchAreaViewGroup {
    public static final Companion Companion = new Companion((byte)0);
    private final GradientDrawable backgroundDrawable;
    private final RippleDrawable rippleDrawable;
    private final StyledTextView textView;
    /**
     * Spinner frame computed in onMeasure and read in onLayout, so layout depends on a prior
     * measure pass.
     */
    private final Rect bounds;
    private boolean showsActivityIndicator;
    private final ProgressBar progressBar;
    /**
     * Static colour list shared by every instance for background and ripple until applyStyle
     * installs per-button lists.
     */
    private static final ColorStateList stateColors = new ColorStateList(new int[][]{{0}, {0}}, new int[]{0, 0});

    public final boolean getShowsActivityIndicator() {
        return this.showsActivityIndicator;
    }

    public final void setShowsActivityIndicator(boolean value) {
        // Work happens only on a real change. onMeasure still measures textView explicitly, so the
        // button keeps the text's size while the spinner shows.
        if (value != this.showsActivityIndicator) {
            this.showsActivityIndicator = value;
            if (value) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.textView.setVisibility(View.GONE);
            } else {
                this.progressBar.setVisibility(View.GONE);
                this.textView.setVisibility(View.VISIBLE);
            }
        }

    }

    public final CharSequence getText() {
        CharSequence text = this.textView.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "textView.text");
        return text;
    }

    public final void setText(CharSequence text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // Equal text skips setText and requestLayout. The comparison uses equals, so a String and
        // a styled CharSequence with the same characters can still count as different.
        if (!Intrinsics.areEqual(text, this.getText())) {
            this.textView.setText(text);
            this.requestLayout();
        }

    }

    public final void applyStyle(InterstateButton.Size size, InterstateButton.Fill fill, int color) {
        Intrinsics.checkParameterIsNotNull(size, "size");
        Intrinsics.checkParameterIsNotNull(fill, "fill");
        int textColor;
        // large gives a 40dp by 160dp minimum with BODY_4; small gives 28dp by 56dp with
        // MINI_TEXT_2.
        this.textView.setMinimumHeight(ContextKt.dpToPx(this.getContext(), Intrinsics.areEqual(size, InterstateButton.Size.large) ? 40.0F : 28.0F));
        this.textView.setMinimumWidth(ContextKt.dpToPx(this.getContext(), Intrinsics.areEqual(size, InterstateButton.Size.large) ? 160.0F : 56.0F));
        this.textView.setStyle(Intrinsics.areEqual(size, InterstateButton.Size.large) ? StyledTextView.TextStyle.BODY_4 : StyledTextView.TextStyle.MINI_TEXT_2);
        switch (fill) {
            // solid fills with the base colour and uses pickReadableColor for text and spinner;
            // the disabled background is sand.
            case solid:
                textColor = DialogsKt.pickReadableColor(this.getContext(), color);
                this.progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                // A ColorStateList takes the first row that matches. A negative attribute means
                // "not enabled", and the empty row matches everything else, so it must come last.
                this.backgroundDrawable.setColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, new int[0]}, new int[]{ContextKt.getColorRes(this.getContext(), UiResources.Colors.sand), color}));
                this.backgroundDrawable.setStroke(0, 0);
                // Pressed ripple is the text colour at half alpha; otherwise it is the text colour
                // itself.
                this.rippleDrawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.withAlpha(textColor, 0.5F), textColor}));
                this.textView.setTextColor(textColor);
                break;
            // outline has no fill and a 1dp stroke in the base colour, sand when disabled; text
            // and spinner use the base colour, and the pressed ripple uses 25% alpha.
            case outline:
                this.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                this.backgroundDrawable.setColor((ColorStateList)null);
                this.backgroundDrawable.setStroke(ContextKt.dpToPx(this.getContext(), 1.0F), new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, new int[0]}, new int[]{ContextKt.getColorRes(this.getContext(), UiResources.Colors.sand), color}));
                this.rippleDrawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.withAlpha(color, 0.25F), color}));
                this.textView.setTextColor(color);
                break;
            // solidInverted fills with the readable colour, at 60% alpha when disabled, and draws
            // text and spinner in the base colour.
            case solidInverted:
                textColor = DialogsKt.pickReadableColor(this.getContext(), color);
                this.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                this.backgroundDrawable.setColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, new int[0]}, new int[]{ColorUtils.withAlpha(textColor, 0.6F), textColor}));
                this.backgroundDrawable.setStroke(0, 0);
                this.rippleDrawable.setColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, new int[0]}, new int[]{ColorUtils.withAlpha(color, 0.5F), color}));
                this.textView.setTextColor(color);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewKt.layoutInFrame((View)this.progressBar, this.bounds);
        // The text spans the whole button; the spinner sits over its centre.
        this.textView.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spinner is two grid increments square and centred on the text. For example, with
        // grid_increment 8px and text 200x48, bounds is 16x16 centred at (100, 24).
        int largeSpacer = this.getResources().getDimensionPixelSize(UiResources.Dimens.grid_increment);
        // The button passes its own specs to the text and takes exactly the text's measured size.
        this.textView.measure(widthMeasureSpec, heightMeasureSpec);
        int textWidth = this.textView.getMeasuredWidth();
        int textHeight = this.textView.getMeasuredHeight();
        RectKt.setWidthFromLeft(this.bounds, largeSpacer * 2);
        RectKt.setBottomFromHeight(this.bounds, largeSpacer * 2);
        RectKt.setCenterX(this.bounds, textWidth / 2);
        RectKt.setCenterY(this.bounds, textHeight / 2);
        ViewKt.measureExactly((View)this.progressBar, this.bounds);
        this.setMeasuredDimension(textWidth, textHeight);
    }

    // Bits of mask select which of attrs and defStyleAttr take their default values.
    public InterstateButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces attrs with null and bit 4 replaces defStyleAttr with 0; mask 6
        // resets both.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public InterstateButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, (AttributeSet)attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        ProgressBar bar = new ProgressBar(context);
        Drawable indeterminateDrawable = bar.getIndeterminateDrawable();
        // If the indeterminate drawable is a DrawableContainer, its current child is used on its
        // own; otherwise the original drawable is kept.
        DrawableContainer container = (DrawableContainer)(!(indeterminateDrawable instanceof DrawableContainer) ? null : indeterminateDrawable);
        Drawable current;
        if (container == null || (current = container.getCurrent()) == null) {
            current = bar.getIndeterminateDrawable();
        }
        bar.setIndeterminateDrawable(current);
        // Starts tinted sand; applyStyle later replaces this filter.
        bar.getIndeterminateDrawable().setColorFilter(ContextKt.getColorRes(context, UiResources.Colors.sand), PorterDuff.Mode.SRC_IN);
        bar.setIndeterminate(true);
        bar.setVisibility(View.GONE);
        this.progressBar = bar;
        this.bounds = new Rect();
        this.backgroundDrawable = new GradientDrawable();
        this.backgroundDrawable.setColor((ColorStateList)stateColors);
        this.backgroundDrawable.setCornerRadius(ContextKt.dpToPxFloat(context, 2.0F));
        Drawable background = (Drawable)this.backgroundDrawable;
        ColorStateList rippleColors = stateColors;
        // The mask limits the ripple to the same 2dp rounded shape as the background; only its
        // opaque area matters, not its hue.
        GradientDrawable mask = new GradientDrawable();
        mask.setCornerRadius(ContextKt.dpToPxFloat(context, 2.0F));
        mask.setColor(Color.RED);
        this.rippleDrawable = new RippleDrawable(rippleColors, background, (Drawable)mask);
        StyledTextView view = new StyledTextView(context, (byte)0);
        view.setGravity(17);
        int padding = ContextKt.dpToPx(context, 12.0F);
        view.setPadding(padding, 0, padding, 0);
        this.textView = view;
        this.setBackground((Drawable)this.rippleDrawable);
        this.setClipChildren(false);
        this.setDuplicateParentStateEnabled(false);
        this.setClickable(true);
        // The spinner is added before the text, so the text draws above it when both are visible.
        this.addView((View)this.progressBar);
        this.addView((View)this.textView);
    }

    public InterstateButton(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and resets defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
    }

    public InterstateButton(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }

    /**
     * Chooses which colour scheme branch applyStyle takes.
     */
    public static enum Fill {
        outline,
        solid,
        solidInverted;

        private Fill() {
        }
    }

    /**
     * Chooses the minimum dimensions and text style in applyStyle.
     */
    public static enum Size {
        small,
        large;

        private Size() {
        }
    }
}
