/*
 * Lays out an image card by hand. The width comes from the parent, the height comes from the
 * image's measured aspect ratio, and every child gets a Rect that is computed in onMeasure and
 * applied in onLayout. The image and an optional rotated badge sit in CardInnerGroup, inset one
 * grid increment; the caption and title are centred horizontally over them, and the pair is
 * centred vertically. Taps reach the constructor's callback as WidgetIntent values through
 * CardClickListener. onLayout only uses the Rects filled during onMeasure, so a measure pass has
 * to come first.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ContextKt;

/**
 * Card with an image sized to its aspect ratio, an optional corner badge, and a caption and title
 * centred over the image.
 */
public final class ImageCardView extends ViewGroup {
    private final Rect badgeBounds;
    /**
     * Receives the WidgetIntent of a tapped card; CardClickListener reaches it through
     * getIntentTriggered.
     */
    private final Function1<WidgetIntent, Unit> intentTriggered;
    final StyledTextView subtitleView;
    private final Rect subtitleBounds;
    final StyledTextView badgeView;

    final ImageWidgetView imageView;
    final RequestManager glide;
    /**
     * contentBounds, subtitleBounds and titleBounds are in card coordinates. imageBounds and
     * badgeBounds are in innerGroup coordinates.
     */
    private final Rect contentBounds;
    private final Rect imageBounds;
    final StyledTextView titleView;
    private final Rect titleBounds;
    private final CardInnerGroup innerGroup;

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // Children are drawn clipped to the card's content area.
        final int saved = canvas.save();
        // contentBounds is inset one grid increment on each side. This clip keeps the rotated
        // badge within the card even though clipChildren is off.
        canvas.clipRect(this.contentBounds.left, this.contentBounds.top, this.contentBounds.right, this.contentBounds.bottom);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip, so it does not carry over into drawing
        // that comes after this card.
        canvas.restoreToCount(saved);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The image and badge are children of innerGroup, so their bounds are in innerGroup's
        // coordinates. innerGroup's own onLayout places nothing.
        ViewKt.layoutInFrame(this.innerGroup, this.contentBounds);
        ViewKt.layoutInFrame(this.imageView, this.imageBounds);
        ViewKt.layoutInFrame(this.badgeView, badgeBounds);
        ViewKt.layoutInFrame(this.subtitleView, subtitleBounds);
        ViewKt.layoutInFrame(this.titleView, titleBounds);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are read in pixels on every measure pass.
        final int grid = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        final int smallGrid = this.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
        // Measured unbounded to read the image's natural aspect ratio. For example, width 1080 and
        // an image of 1600x900 give a height of 608.
        ViewKt.measureUnbounded(this.imageView);

        // The width is taken from the spec's size whatever its mode, and heightMeasureSpec is
        // never read, so the image's ratio always sets the height.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = Math.round(width * ((float) this.imageView.getMeasuredHeight() / (float) this.imageView.getMeasuredWidth()));

        // contentBounds.top is never assigned, so it keeps Rect's initial 0 and the content starts
        // at the card's top edge.
        this.contentBounds.left = grid;
        // The width excludes a grid increment on both sides. With width 360 and grid 8, the bounds
        // run from 8 to 352.
        RectKt.setWidthFromLeft(this.contentBounds, width - grid - this.contentBounds.left);
        RectKt.setBottomFromHeight(this.contentBounds, height);

        // Left stays 0 because this is relative to innerGroup, which already starts at
        // contentBounds.left.
        RectKt.setWidthFromLeft(this.imageBounds, width - grid * 2);
        RectKt.setBottomFromHeight(this.imageBounds, height);

        int top;
        // 8 is View.GONE. A hidden badge keeps its old bounds, but they are not drawn.
        boolean shouldShow = this.badgeView.getVisibility() != View.GONE;

        if (shouldShow) {
            // top is reused here as the width spec. The badge is 15 grid increments wide and 7
            // small increments tall.
            top = MeasureSpec.makeMeasureSpec(grid * 15, MeasureSpec.EXACTLY);
            // Despite its name, rightSpec is the badge's height spec.
            final int rightSpec = MeasureSpec.makeMeasureSpec(smallGrid * 7, MeasureSpec.EXACTLY);
            this.badgeView.measure(top, rightSpec);
            // The badge was measured with exact specs, so its bounds take exactly that size.
            RectKt.setWidthFromLeft(this.badgeBounds, this.badgeView.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.badgeBounds, this.badgeView.getMeasuredHeight());
            // Centred 4 grid increments from the top-left corner and rotated -45°, so it lies
            // across the corner and the clip trims its ends.
            RectKt.setCenterX(badgeBounds, 4 * grid);
            RectKt.setCenterY(badgeBounds, 4 * grid);
        }

        if (this.subtitleView.getVisibility() != View.GONE) {
            this.subtitleBounds.top = 0;
            // Text blocks are 75% of the width and centred. A width of 360 gives 270, centred at
            // 180.
            RectKt.setWidthFromLeft(this.subtitleBounds, Math.round(0.75f * width));
            // The caption's height at this width, which its two-line limit keeps bounded.
            RectKt.setBottomFromHeight(this.subtitleBounds, ViewKt.measureHeightForWidth(this.subtitleView, subtitleBounds.width()));
            RectKt.setCenterX(subtitleBounds, width / 2);
            // The title starts one grid increment below the caption.
            top = subtitleBounds.bottom + grid;
        } else {
            // With no caption, the title starts at 0.
            top = 0;
        }

        // The title uses the same 75% width and centre as the caption, and its setMaxLines(2)
        // bounds its height.
        this.titleBounds.top = top;
        RectKt.setWidthFromLeft(this.titleBounds, Math.round(0.75f * width));
        RectKt.setBottomFromHeight(this.titleBounds, ViewKt.measureHeightForWidth(this.titleView, this.titleBounds.width()));
        RectKt.setCenterX(titleBounds, width / 2);

        // Center the text block vertically within the card.
        int titleOffset = (height - titleBounds.bottom) / 2;
        // Caption and title move by the same offset, so their gap is kept. For example, with a
        // card 200 tall and text ending at 120, both move down 40. Text taller than the card moves
        // up.
        if (this.subtitleView.getVisibility() != View.GONE) {
            RectKt.setTop(subtitleBounds, RectKt.getTop(subtitleBounds) + titleOffset);
        }
        RectKt.setTop(titleBounds, RectKt.getTop(titleBounds) + titleOffset);

        setMeasuredDimension(width, height);
    }

    /**
     * Gives CardClickListener the card's callback.
     */
    static Function1 getIntentTriggered(ImageCardView cardView) {
        return cardView.intentTriggered;
    }

    /**
     * Binds one WidgetIntent to one card; a click passes that intent to the card's callback.
     */
    static final class CardClickListener implements View.OnClickListener {
        final WidgetIntent intent;
        final ImageCardView cardView;

        @Override
        public final void onClick(View view) {
            getIntentTriggered(cardView).invoke(intent);
        }

        CardClickListener(ImageCardView cardView, WidgetIntent intent) {
            this.cardView = cardView;
            this.intent = intent;
        }

    }

    public ImageCardView(final Context context, RequestManager glide, final Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        this.glide = glide;
        this.intentTriggered = (Function1) intentTriggered;
        // Clip-free container for the image and badge. It is added first so the caption and title
        // draw above it.
        this.innerGroup = new CardInnerGroup(context, context);
        this.contentBounds = new Rect();
        this.imageView = new ImageWidgetView(context, (byte) 0);
        this.imageBounds = new Rect();
        StyledTextView textView = new StyledTextView(context, (byte) 0);
        textView.setGravity(17);
        // Rotates the badge so it runs diagonally across the corner.
        textView.setRotation(-45.0f);
        textView.setStyle(StyledTextView.TextStyle.BODY_4);
        textView.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        textView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
        this.badgeView = textView;
        this.badgeBounds = new Rect();
        textView = new StyledTextView(context, (byte) 0);
        textView.setGravity(1);
        // Limits the caption to two lines, which bounds its measured height.
        textView.setMaxLines(2);
        textView.setStyle(StyledTextView.TextStyle.BODY_4);
        textView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
        this.subtitleView = textView;
        this.subtitleBounds = new Rect();
        textView = new StyledTextView(context, (byte) 0);
        textView.setGravity(1);
        textView.setMaxLines(2);
        textView.setStyle(StyledTextView.TextStyle.TITLE_1);
        textView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
        this.titleView = textView;
        this.titleBounds = new Rect();

        this.setClipChildren(false);
        this.addView(this.innerGroup);

        this.innerGroup.addView(this.imageView);
        // The badge is added after the image, so it draws on top of it.
        this.innerGroup.addView(this.badgeView);
        this.addView(this.subtitleView);
        this.addView(this.titleView);
    }

    final class CardInnerGroup extends ViewGroup {
        final Context context;

        /**
         * The context field is set from the first argument, while ViewGroup is built with the
         * second.
         */
        CardInnerGroup(Context context, Context context2) {
            super(context2);
            this.context = context;
        }

        /**
         * Left empty: the children are positioned by ImageCardView.onLayout.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        }
    }
}
