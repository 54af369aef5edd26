/*
 * Draws a card of fixed height with an avatar centered on the left, an optional badge centered on
 * the right, and three stacked text views between them, centered together as one block. onMeasure
 * fixes the height at eleven grid increments, while all child sizing happens in onLayout, which
 * measures each child and positions it through reused Rect fields. A renderer fills the children
 * through the package-private fields and bindText, then requests layout. Taps are handed to the
 * intent callback, which other classes reach through getIntentHandler.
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

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WidgetView extends ViewGroup {
    final ImageWidgetView badgeView;
    private final Rect badgeBounds;
    /**
     * Private; other classes in the package read it through the static getIntentHandler.
     */
    private final Function1<WidgetIntent, Unit> intentHandler;
    final RequestManager imageLoader;
    final AvatarView imageView;
    private final Rect thumbBounds;
    final StyledTextView footerView;
    private final Rect footerBounds;
    final StyledTextView subtitleView;
    private final Rect subtitleBounds;
    final StyledTextView titleView;
    private final Rect titleBounds;

    public static final Function1<WidgetIntent, Unit> getIntentHandler(WidgetView view) {
        return view.intentHandler;
    }

    @Override 
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Worked example with an 8 px margin, a 4 px small margin, a 360 px width and a 56 px
        // avatar: the avatar spans 16 to 72, the text column starts at 84, and without a badge it
        // ends at 344.
        int margin = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        int smallMargin = getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
        int height = bottom - top;
        int maxTitleRight = (right - left) - (margin * 2);
        // Measured with no limits, so the avatar's own size (set by the renderer's bind) decides
        // the thumbnail bounds.
        ViewKt.measureUnbounded(this.imageView);
        this.thumbBounds.left = margin * 2;
        RectKt.setWidthFromLeft(this.thumbBounds, this.imageView.getMeasuredWidth());
        RectKt.setBottomFromHeight(this.thumbBounds, this.imageView.getMeasuredHeight());
        RectKt.setCenterY(this.thumbBounds, height / 2);
        ViewKt.layoutInFrame(this.imageView, this.thumbBounds);
        // Three small margins separate the avatar from the text column.
        int titleLeft = (smallMargin * 3) + this.thumbBounds.right;
        if (this.badgeView.getVisibility() != View.GONE) {
            ViewKt.measureUnbounded(this.badgeView);
            // In the example, a 24 px badge spans 320 to 344, which moves the column's right edge
            // to 308 and leaves 224 px for the texts.
            this.badgeBounds.right = maxTitleRight;
            RectKt.setWidthFromRight(this.badgeBounds, this.badgeView.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.badgeBounds, this.badgeView.getMeasuredHeight());
            RectKt.setCenterY(this.badgeBounds, height / 2);
            ViewKt.layoutInFrame(this.badgeView, this.badgeBounds);
            maxTitleRight = this.badgeBounds.left - (smallMargin * 3);
        }
        // The texts are first stacked from top 0 at the column width, two small margins apart, so
        // footerBounds.bottom ends up as the block's total height.
        this.titleBounds.top = 0;
        this.titleBounds.left = titleLeft;
        RectKt.setWidthFromLeft(this.titleBounds, maxTitleRight - this.titleBounds.left);
        RectKt.setBottomFromHeight(this.titleBounds, ViewKt.measureHeightForWidth(this.titleView, this.titleBounds.width()));
        // The copy carries over left and right, so all three texts share the column; only top and
        // bottom change after it.
        this.subtitleBounds.set(this.titleBounds);
        this.subtitleBounds.top = this.titleBounds.bottom + (2 * smallMargin);
        RectKt.setBottomFromHeight(this.subtitleBounds, ViewKt.measureHeightForWidth(this.subtitleView, this.subtitleBounds.width()));
        this.footerBounds.set(this.subtitleBounds);
        this.footerBounds.top = this.subtitleBounds.bottom + (2 * smallMargin);
        RectKt.setBottomFromHeight(this.footerBounds, ViewKt.measureHeightForWidth(this.footerView, this.footerBounds.width()));
        // Center the three text lines vertically as one block
        int offset = (height - this.footerBounds.bottom) / 2;
        // For an 88 px card and a 60 px block the offset is 14. A block taller than the card gives
        // a negative offset, so it spills out equally at top and bottom.
        RectKt.setTop(this.titleBounds, RectKt.getTop(this.titleBounds) + offset);
        ViewKt.layoutInFrame(this.titleView, this.titleBounds);
        RectKt.setTop(this.subtitleBounds, RectKt.getTop(this.subtitleBounds) + offset);
        ViewKt.layoutInFrame(this.subtitleView, this.subtitleBounds);
        RectKt.setTop(this.footerBounds, offset + RectKt.getTop(this.footerBounds));
        ViewKt.layoutInFrame(this.footerView, this.footerBounds);
    }

    @Override 
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        // The height spec is ignored: the card is always eleven increments tall, for example 88 px
        // with an 8 px increment, and takes the full width the spec offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), itemHeight * 11);
    }

    public WidgetView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        this.imageLoader = glide;
        this.intentHandler = (Function1<WidgetIntent, Unit>) intentTriggered;
        this.imageView = new AvatarView(context, (byte) 0);
        this.thumbBounds = new Rect();
        this.badgeView = new ImageWidgetView(context, (byte) 0);
        this.badgeBounds = new Rect();
        StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
        styledTextView.setStyle(StyledTextView.TextStyle.BODY_3);
        styledTextView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        this.titleView = styledTextView;
        this.titleBounds = new Rect();
        StyledTextView styledTextView2 = new StyledTextView(context, (byte) 0);
        styledTextView2.setStyle(StyledTextView.TextStyle.BODY_3);
        styledTextView2.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        this.subtitleView = styledTextView2;
        this.subtitleBounds = new Rect();
        StyledTextView styledTextView3 = new StyledTextView(context, (byte) 0);
        styledTextView3.setStyle(StyledTextView.TextStyle.BODY_3);
        styledTextView3.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
        this.footerView = styledTextView3;
        this.footerBounds = new Rect();
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        // Pressed feedback uses asphalt at 10% alpha, rippling over a solid whitewater rectangle.
        ColorStateList colorStateList = ColorStateList.valueOf(ColorUtils.withAlpha(ContextKt.getColorRes(context, AppResources.Colors.asphalt), 0.1f));
        ShapeDrawable background = new ShapeDrawable(new RectShape());
        background.getPaint().setColor(ContextKt.getColorRes(context, AppResources.Colors.whitewater));
        setBackground(new RippleDrawable(colorStateList, background, null));
        setClipChildren(false);
        // Children are drawn in the order added, with the texts above the avatar and badge.
        addView(this.imageView);
        addView(this.badgeView);
        addView(this.titleView);
        addView(this.subtitleView);
        addView(this.footerView);
    }

    /**
     * Used for each of the three text lines. The text is rebuilt in the view's current style, and
     * link taps inside it do nothing because the callback only returns Unit.
     */
    final void bindText(StyledTextView textView, WidgetString text) {
        Context context = getContext();
        textView.setText((CharSequence) RichTextKt.buildStyledText(text, context, textView.getStyle(), uri -> Unit.INSTANCE));
    }
}
