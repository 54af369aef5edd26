/*
 * Card view that stacks an optional title, a body with tappable links and an optional action
 * button over a tinted background. onMeasure computes a rectangle for each visible child from the
 * width and the current style. onLayout only places children into those stored rectangles, so it
 * relies on a measure having run first. The two callbacks passed in are kept for other classes:
 * intents go to the action button's click listener, and URIs go to body links.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.PromptWidget;
import dorrorex.app.profile.AppResources;

public final class InfoCardButtonView extends ViewGroup {
    final Function1<Uri, Unit> onLinkTapped;
    /**
     * Private, so ActionClickListener reads it through getOnIntent.
     */
    private final Function1<WidgetIntent, Unit> onIntent;
    /**
     * Set by the binder before it requests layout. onMeasure uses keyline_2 for tintedBackground
     * and keyline_1 for every other style as the left edge of all children.
     */
    PromptWidget.TintStyle style;
    /**
     * Its colour is set on each bind. The view's background wraps it with a horizontal inset, so
     * the tint is one grid increment narrower than the view on each side.
     */
    final ColorDrawable tintDrawable;
    final InterstateButton actionButton;
    private final Rect buttonBounds;
    final StyledTextView bodyText;
    private final Rect bodyBounds;
    final StyledTextView titleText;
    private final Rect titleBounds;

    public static final Function1 getOnIntent(final InfoCardButtonView view) {
        return view.onIntent;
    }

    public InfoCardButtonView(final Context context,
                              final Function1<? super WidgetIntent, Unit> intentTriggered,
                              final Function1<? super Uri, Unit> linkTapped) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        Intrinsics.checkParameterIsNotNull(linkTapped, "linkTapped");
        this.onIntent = (Function1<WidgetIntent, Unit>) intentTriggered;
        this.onLinkTapped = (Function1<Uri, Unit>) linkTapped;
        this.style = PromptWidget.TintStyle.tintedBackground;
        this.tintDrawable = new ColorDrawable();
        this.actionButton = new InterstateButton(context, null, 0, 6, null);
        this.buttonBounds = new Rect();
        final StyledTextView bodyText = new StyledTextView(context, (byte) 0);
        bodyText.setMaxLines(Integer.MAX_VALUE);
        // LinkMovementMethod lets clickable spans in the body text receive taps.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        bodyText.setStyle(StyledTextView.TextStyle.BODY_1);
        this.bodyText = bodyText;
        this.bodyBounds = new Rect();
        final StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
        styledTextView.setMaxLines(Integer.MAX_VALUE);
        styledTextView.setStyle(StyledTextView.TextStyle.TITLE_1);
        this.titleText = styledTextView;
        this.titleBounds = new Rect();
        final int dimensionPixelOffset = this.getResources().getDimensionPixelOffset(AppResources.Dimens.grid_increment);
        this.setBackground((Drawable)new InsetDrawable((Drawable)this.tintDrawable, dimensionPixelOffset, 0, dimensionPixelOffset, 0));
        this.setClipChildren(false);
        this.addView((View)this.actionButton);
        this.addView((View)this.bodyText);
        this.addView((View)this.titleText);
    }

    @Override
    protected final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        // The body is always placed. The title and button are placed only when not GONE, because
        // their rectangles are not recomputed while hidden and may hold stale values.
        ViewKt.layoutInFrame((View)this.bodyText, this.bodyBounds);
        if (this.actionButton.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View)this.actionButton, this.buttonBounds);
        }
        if (this.titleText.getVisibility() != View.GONE) {
            ViewKt.layoutInFrame((View) this.titleText, this.titleBounds);
        }
    }

    @Override
    protected final void onMeasure(final int n, final int n2) {
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
        final int size = View.MeasureSpec.getSize(n);
        final PromptWidget.TintStyle style = this.style;
        int dimensionPixelSize2;
        if (Intrinsics.areEqual(style, PromptWidget.TintStyle.tintedBackground)) {
            dimensionPixelSize2 = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
        }
        else {
            dimensionPixelSize2 = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_1);
        }
        // Top padding, bottom padding and the right margin are each six small grid increments. The
        // gap between title and body is five.
        final int n3 = dimensionPixelSize * 6;
        final int n4 = size - n3;
        int bottom = n3;
        if (this.titleText.getVisibility() != View.GONE) {
            this.titleBounds.left = dimensionPixelSize2;
            this.titleBounds.top = n3;
            RectKt.setWidthFromLeft(this.titleBounds, n4 - this.titleBounds.left);
            RectKt.setBottomFromHeight(this.titleBounds, ViewKt.measureHeightForWidth((View) this.titleText, this.titleBounds.width()));
            bottom = this.titleBounds.bottom + dimensionPixelSize * 5;
        }
        this.bodyBounds.left = dimensionPixelSize2;
        this.bodyBounds.top = bottom;
        RectKt.setWidthFromLeft(this.bodyBounds, n4 - this.bodyBounds.left);
        RectKt.setBottomFromHeight(this.bodyBounds, ViewKt.measureHeightForWidth((View) this.bodyText, this.bodyBounds.width()));
        // Example with a 4 px small increment, a 400 px width and a 32 px keyline: the title runs
        // from x 32 to 376 starting at y 24. With a 40 px title, the body starts at 84. A 60 px
        // body ends at 144, so the button starts at 168. A 36 px button gives a measured height of
        // 228.
        int bottom2 = dimensionPixelSize * 6 + this.bodyBounds.bottom;
        if (this.actionButton.getVisibility() != View.GONE) {
            // The button is measured without constraints and keeps its natural width. The text
            // views, by contrast, are measured to the available width.
            ViewKt.measureUnbounded((View) this.actionButton);
            this.buttonBounds.left = dimensionPixelSize2;
            this.buttonBounds.top = bottom2;
            RectKt.setWidthFromLeft(this.buttonBounds, this.actionButton.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.buttonBounds, this.actionButton.getMeasuredHeight());
            bottom2 = this.buttonBounds.bottom + dimensionPixelSize * 6;
        }
        // Width is taken from the spec size whatever its mode. Height is the sum of the stacked
        // children and the gaps between them.
        this.setMeasuredDimension(size, bottom2);
    }
}
