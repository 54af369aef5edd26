/*
 * A custom ViewGroup that lays out one expert review card. The avatar sits at the top-left, a
 * one-line name and a company line sit to its right, a dimmed overflow button sits at the
 * top-right, and a multi-line body is anchored to the bottom. The constructor creates and styles
 * every child and reads all spacing from resources or dp conversions. onMeasure then sizes the
 * text children into the width left after the start inset and the menu, and onLayout places them
 * at fixed offsets. Five separately mutated star drawables and ReviewStarSpan, which draws a
 * drawable at an offset, are kept alongside.
 */
package dorrorex.app.expertInterface.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.android.ScreenMetrics;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.ViewExtensionsKt;
import dorrorex.app.interfaces.datascreen.UserImageView;
import dorrorex.app.ui.ExtendedTouchDelegate;
import dorrorex.app.o.extensions.ContextKt;

public final class ExpertReviewView extends ViewGroup {
    final AppCompatTextView bodyView;
    final AppCompatTextView companyView;
    final Drawable star1Drawable;
    final Drawable star2Drawable;
    final Drawable star3Drawable;
    final Drawable star4Drawable;
    final Drawable star5Drawable;
    /**
     * Installed as this view's OnTouchListener and given hit zones tied to the avatar and the name
     * view.
     */
    private final ExtendedTouchDelegate touchHelper;
    private final int verticalPadding;
    final UserImageView avatar;
    private final int horizontalPadding;
    /**
     * Avatar edge length in pixels, from material_avatar_image_size. It is used as both the
     * measured width and height of the avatar and counts toward this view's height.
     */
    final int keyline;
    /**
     * 48dp in pixels: the exact width of the menu button and the width kept free to the right of
     * the text column.
     */
    private final int menuSize;
    final AppCompatImageView menuButton;
    /**
     * 8dp gap added below the avatar when computing this view's measured height.
     */
    private final int menuSpacing;
    /**
     * 2dp gap between the bottom of the name and the top of the company line.
     */
    private final int nameSpacing;
    /**
     * Left edge of the text column (material_keyline_4), shared by name, company and body.
     */
    private final int startSpacing;
    final AppCompatTextView nameView;
    private final int bottomSpacing;
    private final int topSpacing;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // When the touch helper reports a hit, this view takes the event from its children so it
        // reaches touchHelper as the touch listener. Otherwise the default ViewGroup decision
        // applies.
        return touchHelper.hitTest(ev) ? true : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come only from measured sizes and fields, so the left/top/right/bottom
        // arguments are not used.
        avatar.layout(horizontalPadding, verticalPadding, horizontalPadding + avatar.getMeasuredWidth(), verticalPadding + avatar.getMeasuredHeight());
        nameView.layout(startSpacing, topSpacing, startSpacing + nameView.getMeasuredWidth(), topSpacing + nameView.getMeasuredHeight());
        // The menu button is right-aligned by subtracting its measured width (menuSize) from this
        // view's width.
        int menuLeft = getMeasuredWidth() - menuButton.getMeasuredWidth();
        menuButton.layout(menuLeft, topSpacing, menuLeft + menuButton.getMeasuredWidth(), topSpacing + menuButton.getMeasuredHeight());
        // This reads nameView.getBottom(), which is only current after nameView.layout above, so
        // the name must be laid out before the company line.
        int companyTop = nameView.getBottom() + nameSpacing;
        companyView.layout(startSpacing, companyTop, startSpacing + companyView.getMeasuredWidth(), companyTop + companyView.getMeasuredHeight());
        // The body is placed from the bottom up, for example: height 136, bottomSpacing 12 and
        // body height 60 give bodyTop 64.
        int bodyTop = getMeasuredHeight() - bottomSpacing - bodyView.getMeasuredHeight();
        bodyView.layout(startSpacing, bodyTop, startSpacing + bodyView.getMeasuredWidth(), bodyTop + bodyView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is read, so the given width is taken whatever the spec mode.
        int specW = MeasureSpec.getSize(widthMeasureSpec);
        // The avatar is forced to an exact square of the avatar size.
        avatar.measure(MeasureSpec.makeMeasureSpec(keyline, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(keyline, MeasureSpec.EXACTLY));
        // Exact 48dp width, with the height left unspecified.
        menuButton.measure(MeasureSpec.makeMeasureSpec(menuSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        // For example, a width of 360 with startSpacing 72 and menuSize 48 leaves 240 px for each
        // text line.
        int textSpecW = specW - startSpacing - menuSize;
        // AT_MOST, with a 0 (UNSPECIFIED) height mode, so the text wraps
        // to its width and grows freely in height.
        nameView.measure(MeasureSpec.makeMeasureSpec(textSpecW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
        companyView.measure(MeasureSpec.makeMeasureSpec(textSpecW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
        bodyView.measure(MeasureSpec.makeMeasureSpec(textSpecW, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, 0));
        // The name and company heights are not added; the height is the avatar column plus the
        // body, for example 16 + 40 + 8 + 60 + 12 = 136 px.
        setMeasuredDimension(specW, verticalPadding + avatar.getMeasuredHeight() + menuSpacing + bodyView.getMeasuredHeight() + bottomSpacing);
    }

    // Image span that draws its drawable shifted by an eighth of its size.
    static final class ReviewStarSpan extends ImageSpan {
        public ReviewStarSpan(Drawable d) {
            // Alignment 1 is ImageSpan.ALIGN_BASELINE.
            super(d, 1);
            Intrinsics.checkParameterIsNotNull(d, "d");
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            int save = canvas.save();
            // The offset is an eighth of the bounds; 24 px bounds shift the drawing 3 px left and
            // 3 px down. The vertical shift ignores the top, y and bottom arguments.
            canvas.translate(x - ((float)getDrawable().getBounds().width() / 8.0F), getDrawable().getBounds().height() / 8.0F);
            getDrawable().draw(canvas);
            // Restoring to the saved count undoes the translate, so later spans and text draw
            // unshifted.
            canvas.restoreToCount(save);
        }
    }

    private ExpertReviewView(Context context) {
        super(context, (AttributeSet)null, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
        touchHelper = new ExtendedTouchDelegate();
        setOnTouchListener((View.OnTouchListener)touchHelper);
        // The padding and spacing fields are assigned first because the hit zones added below are
        // built from horizontalPadding and topSpacing.
        horizontalPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
        verticalPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
        bottomSpacing = ScreenMetrics.dpToPx(getResources(), 12.0F);
        startSpacing = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_4);
        topSpacing = ScreenMetrics.dpToPx(getResources(), 20.0F);
        keyline = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_avatar_image_size);
        UserImageView avatarView = new UserImageView(context, null, 2, null);
        // Each hit zone is registered before its view is added as a child; the RectF passes
        // horizontalPadding for all four sides.
        touchHelper.addHitZone(new RectF((float)horizontalPadding, (float)horizontalPadding, (float)horizontalPadding, (float)horizontalPadding), (View)avatarView);
        addView((View)avatarView);
        avatar = avatarView;
        nameSpacing = ScreenMetrics.dpToPx(getResources(), 2.0F);
        AppCompatTextView nameText = new AppCompatTextView(context);
        ViewExtensionsKt.setPressAlpha((View)nameText, 0.5F);
        touchHelper.addHitZone(new RectF((float)topSpacing, 0.0F, (float)topSpacing, (float)horizontalPadding), (View)nameText);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        // Without font padding, the first text line starts right at the view's top, so topSpacing
        // sets the visible text position.
        nameText.setIncludeFontPadding(false);
        nameText.setMaxLines(1);
        nameText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the resource's pixel size is used without
        // another scaling step.
        nameText.setTextSize(0, (float)nameText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body1));
        nameText.setTypeface(ContextKt.getTypeface(context, "roboto_medium.ttf"));
        addView((View)nameText);
        nameView = nameText;
        menuSize = ScreenMetrics.dpToPx(getResources(), 48.0F);
        AppCompatImageView menuView = new AppCompatImageView(context);
        // A white icon recoloured by the black filter and drawn at 24% opacity gives a faint grey
        // overflow icon.
        menuView.setAlpha(0.24F);
        menuView.setBackground(ContextKt.getThemeDrawable(context, AppResourceIds.AttrResources.selectableItemBackgroundBorderless));
        menuView.setScaleType(ImageView.ScaleType.CENTER);
        menuView.setImageResource(AppResourceIds.DrawableResources.ic_more_vert_white_24);
        menuView.setColorFilter(ContextKt.getColorRes(context, android.R.color.black));
        addView((View)menuView);
        menuButton = menuView;
        menuSpacing = ScreenMetrics.dpToPx(getResources(), 8.0F);
        AppCompatTextView companyText = new AppCompatTextView(context);
        companyText.setEllipsize(TextUtils.TruncateAt.END);
        companyText.setIncludeFontPadding(false);
        companyText.setMaxLines(1);
        companyText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
        companyText.setTextSize(0, (float)companyText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body1));
        addView((View)companyText);
        companyView = companyText;
        AppCompatTextView bodyText = new AppCompatTextView(context);
        bodyText.setIncludeFontPadding(false);
        bodyText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
        bodyText.setTextSize(0, (float)bodyText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body1));
        // No extra spacing and a 1.25 multiplier, so a 16 px line becomes 20 px tall.
        bodyText.setLineSpacing(0.0F, 1.25F);
        addView((View)bodyText);
        bodyView = bodyText;
        // Each star gets its own mutated drawable, so changing one's state, such as a tint, does
        // not reach the other stars or other users of the same resource.
        star1Drawable = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        star2Drawable = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        star3Drawable = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        star4Drawable = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        star5Drawable = ContextKt.getDrawableRes(context, AppResourceIds.DrawableResources.ic_star_white_24).mutate();
        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    // The byte parameter only tells this constructor apart from the private one.
    public ExpertReviewView(Context context, byte marker) {
        this(context);
    }
}
