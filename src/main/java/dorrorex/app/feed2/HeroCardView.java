/*
 * Builds a square hero card: a full-bleed backdrop image under two gradient scrims, with a follow
 * button, two image labels and title and subhead text stacked upward from the bottom-left corner.
 * The constructor creates and styles every child once and adds them in drawing order. onMeasure
 * makes the card as tall as it is wide, and onLayout measures each visible child and places it
 * through a reused Rect. Layout is one bottom-up pass in which nextBottom and nextLeft carry the
 * remaining free space from element to element, so a GONE button or subhead lets everything above
 * it move down. Both callbacks are stored privately and read through static getters.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.InterstateButton.Fill;
import dorrorex.app.interfaces.InterstateButton.Size;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.interfaces.StyledTextView.TextStyle;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.R;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HeroCardView extends TouchAreaViewGroup {
    final InterstateButton followButton;
    /**
     * Each child has its own Rect, reused across layout passes; edges a pass never sets keep their
     * values from earlier passes (for example left stays 0).
     */
    private final Rect buttonRect;
    final ImageWidgetView backdrop;
    private final View topScrim;
    private final Rect topScrimRect;
    final ImageWidgetView subtitleLabel;
    private final Rect subtitleRect;
    final ImageWidgetView tagLabel;
    private final Rect tagRect;
    final StyledTextView subheadText;
    private final Rect subheadRect;
    final StyledTextView titleText;
    private final Rect titleRect;
    private final View bottomScrim;
    /**
     * Held exactly as passed in; other code reads them only through the static getters below.
     */
    private final Function1<Id, Unit> followTapped;
    private final Function1<WidgetIntent, Unit> intentTriggered;
    final RequestManager glide;

    /**
     * Static accessors give code outside the instance, such as listeners, access to the private
     * callbacks.
     */
    public static final Function1<Id, Unit> getFollowTapped(HeroCardView hero) {
        return hero.followTapped;
    }

    public static final Function1<WidgetIntent, Unit> getIntentTriggered(HeroCardView hero) {
        return hero.intentTriggered;
    }

    /**
     * All four arguments must be non-null; Intrinsics throws before any child is built. The
     * wildcard-typed callbacks are narrowed by an unchecked cast, which holds because they only
     * receive Id and WidgetIntent values.
     */
    public HeroCardView(Context context, RequestManager glide, Function1<? super Id, Unit> followTapped, Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(glide, "glide");
        Intrinsics.checkParameterIsNotNull(followTapped, "followTapped");
        Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
        this.glide = glide;
        this.followTapped = (Function1<Id, Unit>) followTapped;
        this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
        InterstateButton interstateButton = new InterstateButton(context, null, 0, 6, null);
        // Small, solid-inverted follow button tinted with the asphalt color.
        interstateButton.applyStyle(Size.small, Fill.solidInverted, ContextKt.getColorRes(context, R.color.asphalt));
        this.followButton = interstateButton;
        this.buttonRect = new Rect();
        this.backdrop = new ImageWidgetView(context, (byte) 0);
        View $receiver = new View(context);
        int asphalt = ContextKt.getColorRes(context, R.color.asphalt);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // Gradient running downward from fully transparent asphalt to 40% asphalt; onLayout
        // stretches it from just above the text down to the card's bottom edge so the white text
        // stays readable over the backdrop.
        $receiver.setBackground(new GradientDrawable(orientation, new int[]{ColorUtils.withAlpha(asphalt, 0.0f), ColorUtils.withAlpha(asphalt, 0.4f)}));
        this.topScrim = $receiver;
        this.topScrimRect = new Rect();
        this.subtitleLabel = new ImageWidgetView(context, (byte) 0);
        this.subtitleRect = new Rect();
        this.tagLabel = new ImageWidgetView(context, (byte) 0);
        this.tagRect = new Rect();
        StyledTextView subheadText2 = new StyledTextView(context, (byte) 0);
        // The subhead may wrap to any number of lines; onLayout measures its height for the
        // available width.
        subheadText2.setMaxLines(Integer.MAX_VALUE);
        subheadText2.setStyle(TextStyle.SUBHEAD);
        subheadText2.setTextColor(ContextKt.getColorRes(context, R.color.snow));
        this.subheadText = subheadText2;
        this.subheadRect = new Rect();
        StyledTextView titleText2 = new StyledTextView(context, (byte) 0);
        titleText2.setMaxLines(2);
        titleText2.setStyle(TextStyle.TITLE_1);
        titleText2.setTextColor(ContextKt.getColorRes(context, R.color.snow));
        this.titleText = titleText2;
        this.titleRect = new Rect();
        View $receiver2 = new View(context);
        int asphalt2 = ContextKt.getColorRes(context, R.color.asphalt);
        GradientDrawable.Orientation orientation2 = GradientDrawable.Orientation.TOP_BOTTOM;
        // The reverse gradient, 40% asphalt fading to transparent downward; onLayout pins it to a
        // fixed band at the top of the card.
        $receiver2.setBackground(new GradientDrawable(orientation2, new int[]{ColorUtils.withAlpha(asphalt2, 0.4f), ColorUtils.withAlpha(asphalt2, 0.0f)}));
        this.bottomScrim = $receiver2;
        int gridIncrement = getResources().getDimensionPixelSize(R.dimen.grid_increment);
        // Children may draw outside the card's bounds, and the follow button's touch target is
        // enlarged by two grid increments.
        setClipChildren(false);
        ExtendedTouchAreaKt.setExtendedTouchArea(this.followButton, gridIncrement * 2);
        // Add order is drawing order: backdrop at the bottom, then the scrims, then the button,
        // labels and text on top.
        addView(this.backdrop);
        addView(this.topScrim);
        addView(this.bottomScrim);
        addView(this.followButton);
        addView(this.subtitleLabel);
        addView(this.tagLabel);
        addView(this.subheadText);
        addView(this.titleText);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int gridIncrement = getResources().getDimensionPixelSize(R.dimen.grid_increment);
        int smallGridIncrement = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
        int width = right - left;
        int height = bottom - top;
        int nextBottom = height - gridIncrement * 2;
        int nextLeft = gridIncrement * 2;
        // The right edge of the text column mirrors the left margin of two grid increments.
        int contentRight = width - nextLeft;
        // The backdrop always fills the whole card, whatever else is visible.
        this.backdrop.layout(0, 0, width, height);
        // A GONE button is skipped entirely, so nextLeft and nextBottom keep their margin values
        // and the subtitle takes the button's corner.
        if (this.followButton.getVisibility() != View.GONE) {
            ViewKt.measureUnbounded(this.followButton);
            this.buttonRect.left = nextLeft;
            this.buttonRect.bottom = nextBottom;
            RectKt.setWidthFromLeft(this.buttonRect, this.followButton.getMeasuredWidth());
            RectKt.setTopFromHeight(this.buttonRect, this.followButton.getMeasuredHeight());
            ViewKt.layoutInFrame(this.followButton, this.buttonRect);
            // Content above the button starts two grid increments higher, and the subtitle moves
            // three small increments to the right of it.
            nextLeft = this.buttonRect.right + smallGridIncrement * 3;
            nextBottom = this.buttonRect.top - gridIncrement * 2;
        }
        if (this.subtitleLabel.getVisibility() != View.GONE) {
            // The subtitle is measured without constraints, so its width comes from its content
            // and is not limited to the column.
            ViewKt.measureUnbounded(this.subtitleLabel);
            this.subtitleRect.left = nextLeft;
            RectKt.setWidthFromLeft(this.subtitleRect, this.subtitleLabel.getMeasuredWidth());
            // This builds on whatever top the previous pass left, so only the resulting height is
            // meaningful; the branch below then positions the rect.
            RectKt.setBottomFromHeight(this.subtitleRect, this.subtitleLabel.getMeasuredHeight());
            if (this.followButton.getVisibility() == View.GONE) {
                // shift the rect so its bottom sits on nextBottom, keeping its height
                this.subtitleRect.top += nextBottom - this.subtitleRect.bottom;
                this.subtitleRect.bottom = nextBottom;
                nextBottom = RectKt.getTop(this.subtitleRect) - gridIncrement * 2;
            } else {
                // Next to a button, the subtitle shares the button's row, centered on it
                // vertically, and nextBottom stays at the button's top minus the gap.
                RectKt.setCenterY(this.subtitleRect, RectKt.getCenterY(this.buttonRect));
            }
            ViewKt.layoutInFrame(this.subtitleLabel, this.subtitleRect);
        }
        // Text always starts at the left margin, even when the subtitle has been pushed right by
        // the button.
        int textLeft = gridIncrement * 2;
        if (this.subheadText.getVisibility() != View.GONE) {
            this.subheadRect.left = textLeft;
            this.subheadRect.bottom = nextBottom;
            RectKt.setWidthFromLeft(this.subheadRect, contentRight - this.subheadRect.left);
            // Measures the subhead at the full column width, so longer text makes the rect grow
            // upward from nextBottom.
            RectKt.setTopFromHeight(this.subheadRect, ViewKt.measureHeightForWidth(this.subheadText, this.subheadRect.width()));
            ViewKt.layoutInFrame(this.subheadText, this.subheadRect);
            // The title sits three small increments above the subhead.
            nextBottom = this.subheadRect.top - smallGridIncrement * 3;
        }
        // The title is always laid out, either above the subhead or directly above the button and
        // subtitle row.
        this.titleRect.left = textLeft;
        this.titleRect.bottom = nextBottom;
        RectKt.setWidthFromLeft(this.titleRect, contentRight - this.titleRect.left);
        RectKt.setTopFromHeight(this.titleRect, ViewKt.measureHeightForWidth(this.titleText, this.titleRect.width()));
        ViewKt.layoutInFrame(this.titleText, this.titleRect);
        // scrimTop marks where the lower gradient begins: four small increments above the title,
        // or one grid increment above the tag when the tag is shown.
        int scrimTop = this.titleRect.top - smallGridIncrement * 4;
        if (this.tagLabel.getVisibility() != View.GONE) {
            ViewKt.measureUnbounded(this.tagLabel);
            this.tagRect.left = textLeft;
            // The tag sits on the line the scrim would otherwise start at, and the scrim then
            // extends above it.
            this.tagRect.bottom = scrimTop;
            RectKt.setWidthFromLeft(this.tagRect, this.tagLabel.getMeasuredWidth());
            RectKt.setTopFromHeight(this.tagRect, this.tagLabel.getMeasuredHeight());
            ViewKt.layoutInFrame(this.tagLabel, this.tagRect);
            scrimTop = this.tagRect.top - gridIncrement;
        }
        // A fixed band eight grid increments tall across the top of the card, independent of
        // content.
        this.bottomScrim.layout(0, 0, width, gridIncrement * 8);
        this.topScrimRect.bottom = height;
        RectKt.setWidthFromLeft(this.topScrimRect, width);
        // Spans from scrimTop down to the card's bottom edge across the full width, since the
        // rect's left is never moved from 0.
        RectKt.setTopFromHeight(this.topScrimRect, height - scrimTop);
        ViewKt.layoutInFrame(this.topScrim, this.topScrimRect);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to equal the width and heightMeasureSpec is ignored; children are
        // measured in onLayout, not here.
        int $receiver = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension($receiver, $receiver);
    }
}
