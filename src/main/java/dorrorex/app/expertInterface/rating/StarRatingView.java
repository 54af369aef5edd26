/*
 * Lays out five star views in a centred row with a line of hint text beneath, and turns taps on
 * the stars into a stream of integer ratings. The constructor builds the children and ties each
 * star to one shared PublishSubject with a value from 1 to 5. It also registers a hit zone for
 * each star on a touch helper, which serves as this view's touch listener. onMeasure must size the
 * children before onLayout places them, because layout reads their measured sizes. setReview
 * switches between an empty, tappable state and a display of an existing rating, then requests a
 * new layout.
 */
package dorrorex.app.expertInterface.rating;

import android.content.Context;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.StarView;

import dorrorex.app.interfaces.SubjectClickListener;

import dorrorex.app.model.entities.ExpertReview;

import dorrorex.app.o.extensions.ContextKt;

import dorrorex.app.ui.ExtendedTouchDelegate;

import rx.Observable;

import rx.subjects.PublishSubject;

public final class StarRatingView extends ViewGroup {

    /**
     * Public face of ratingClickedSubject; with backpressure drop, values emitted while a
     * subscriber cannot take more are discarded rather than buffered.
     */
    private final Observable<Integer> ratingClicked;
    private final PublishSubject<Integer> ratingClickedSubject;
    /**
     * Holds the per-star hit zones; the same instance is both the touch listener and the intercept
     * test, so the zones added in the constructor drive both.
     */
    private final ExtendedTouchDelegate touchHelper;

    /**
     * 10dp in pixels, used on the sides of a hit-zone rectangle that face a neighbouring star,
     * while keylinePadding fills the sides facing the view's edge plus top and bottom.
     */
    private final float minGap;
    private final float keylinePadding;
    /**
     * Pixel gap between neighbouring stars, with starSize as each star's exact square side;
     * onLayout relies on both when it centres the row.
     */
    private final int starSpacing;
    private final int starSize;
    private final int textTopMargin;

    /**
     * Space above the star row; onMeasure adds it again below the hint text as bottom space.
     */
    private final int topPadding;
    private final StarView firstStar;
    private final StarView secondStar;
    private final StarView thirdStar;
    private final StarView fourthStar;
    private final StarView fifthStar;
    private final AppCompatTextView hintText;

    public StarRatingView(Context context) {
        super(context);

        touchHelper = new ExtendedTouchDelegate();

        setOnTouchListener(touchHelper);

        // Created before any star, so each listener below can be attached to it.
        ratingClickedSubject = PublishSubject.create();
        ratingClicked = ratingClickedSubject.onBackpressureDrop();

        minGap = ScreenMetrics.dpToPxFloat(getResources(), 10);
        keylinePadding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);

        starSpacing = ScreenMetrics.dpToPx(getResources(), 20);
        starSize = ScreenMetrics.dpToPx(getResources(), 28);
        textTopMargin = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);

        AppCompatTextView hintText = new AppCompatTextView(context);
        hintText.setIncludeFontPadding(false);
        hintText.setText(AppResourceIds.StringResources.txt_tapAStarToRate);
        hintText.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintText.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body2));

        addView(hintText);
        this.hintText = hintText;

        StarView firstStar = new StarView(context, (byte) 0);
        // Rectangle values follow RectF order: left, top, right, bottom; this first star gets
        // keylinePadding on its left, and the fifth gets it on its right.
        touchHelper.addHitZone(new RectF(keylinePadding, keylinePadding, minGap, keylinePadding), firstStar);
        // The returned listener's value is the rating this star stands for, numbered by position
        // from 1.
        SubjectClickListener.Companion.attach(ratingClickedSubject, firstStar).value = 1;
        addView(firstStar);
        this.firstStar = firstStar;

        StarView secondStar = new StarView(context, (byte) 0);
        touchHelper.addHitZone(new RectF(minGap, keylinePadding, minGap, keylinePadding), secondStar);
        SubjectClickListener.Companion.attach(ratingClickedSubject, secondStar).value = 2;
        addView(secondStar);
        this.secondStar = secondStar;

        StarView thirdStar = new StarView(context, (byte) 0);
        touchHelper.addHitZone(new RectF(minGap, keylinePadding, minGap, keylinePadding), thirdStar);
        SubjectClickListener.Companion.attach(ratingClickedSubject, thirdStar).value = 3;
        addView(thirdStar);
        this.thirdStar = thirdStar;
        StarView fourthStar = new StarView(context, (byte) 0);
        touchHelper.addHitZone(new RectF(minGap, keylinePadding, minGap, keylinePadding), fourthStar);
        SubjectClickListener.Companion.attach(ratingClickedSubject, fourthStar).value = 4;
        addView(fourthStar);
        this.fourthStar = fourthStar;

        StarView fifthStar = new StarView(context, (byte) 0);
        touchHelper.addHitZone(new RectF(minGap, keylinePadding, keylinePadding, keylinePadding), fifthStar);
        SubjectClickListener.Companion.attach(ratingClickedSubject, fifthStar).value = 5;
        addView(fifthStar);
        this.fifthStar = fifthStar;

        // Reads the same keyline dimension as textTopMargin.
        topPadding = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
    }

    /**
     * Emits the value tied to each tapped star; a PublishSubject does not replay, so subscribers
     * see only clicks made after they subscribe.
     */
    public final Observable<Integer> getRatingClicked() {
        return ratingClicked;
    }

    /**
     * Returning true takes the gesture from the children, so its later events reach this view and
     * thus touchHelper as its touch listener; touches outside every zone fall back to normal
     * dispatch.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchHelper.hitTest(ev)) { // touches inside a star's hit zone are taken here
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Row width from the fixed sizes: 28dp stars and 20dp gaps give 5*28 + 4*20 = 220dp, so on
        // a 360dp wide view the first star starts at (360 - 220) / 2 = 70dp. A view narrower than
        // the row yields a negative left, and the row overflows both edges equally.
        int totalStarWidth = starSize * 5 + starSpacing * 4;
        int firstStarLeft = (getMeasuredWidth() - totalStarWidth) / 2;
        firstStar.layout(firstStarLeft, topPadding, firstStarLeft + firstStar.getMeasuredWidth(), topPadding + firstStar.getMeasuredHeight());
        // Each later star starts starSpacing after the previous star's right edge; this matches
        // totalStarWidth only because onMeasure measured every star at exactly starSize.
        int secondStarLeft = firstStar.getRight() + starSpacing;
        secondStar.layout(secondStarLeft, topPadding, secondStarLeft + secondStar.getMeasuredWidth(), topPadding + secondStar.getMeasuredHeight());
        int thirdStarLeft = secondStar.getRight() + starSpacing;
        thirdStar.layout(thirdStarLeft, topPadding, thirdStarLeft + thirdStar.getMeasuredWidth(), topPadding + thirdStar.getMeasuredHeight());
        int fourthStarLeft = thirdStar.getRight() + starSpacing;
        fourthStar.layout(fourthStarLeft, topPadding, fourthStarLeft + fourthStar.getMeasuredWidth(), topPadding + fourthStar.getMeasuredHeight());
        int fifthStarLeft = fourthStar.getRight() + starSpacing;
        fifthStar.layout(fifthStarLeft, topPadding, fifthStarLeft + fifthStar.getMeasuredWidth(), topPadding + fifthStar.getMeasuredHeight());

        // Centred on its own measured width; because it was measured without a width limit, text
        // wider than the view gets a negative left.
        int hintTextLeft = (getMeasuredWidth() - hintText.getMeasuredWidth()) / 2;
        // Placed under the fifth star, whose bottom equals every star's bottom, since all stars
        // share topPadding and starSize.
        int hintTextTop = fifthStar.getBottom() + textTopMargin;
        hintText.layout(hintTextLeft, hintTextTop, hintTextLeft + hintText.getMeasuredWidth(), hintTextTop + hintText.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken as offered whatever the spec mode; the height spec is not read, and
        // height comes from the content instead.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        firstStar.measure(MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
        secondStar.measure(MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
        thirdStar.measure(MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
        fourthStar.measure(MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
        fifthStar.measure(MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(starSize, MeasureSpec.EXACTLY));
        // Unspecified in both directions, so the text takes its natural size and is not wrapped to
        // fit the view width.
        hintText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Height is topPadding, one star's height, the gap, the text height and topPadding again
        // as bottom space; firstStar stands for the row because every star is measured to the same
        // size.
        setMeasuredDimension(width, topPadding + firstStar.getMeasuredHeight() + textTopMargin +
                hintText.getMeasuredHeight() + topPadding);
    }

    /**
     * Null shows the empty, tappable state; a non-null review shows its stored rating.
     */
    public final void setReview(ExpertReview review) {
        if (review == null) {
            hintText.setText(AppResourceIds.StringResources.txt_tapAStarToRate);

            // In the empty state each star is made clickable, its value is set to 0, and its
            // unselected image becomes the outline star in the accent colour.
            firstStar.setClickable(true);
            firstStar.setValue(0f);
            // mutate() gives this star a drawable whose state is not shared with others loaded
            // from the same resource, so per-star colouring stays separate.
            firstStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate());
            StarView.setUnselectedColor(firstStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));

            secondStar.setClickable(true);
            secondStar.setValue(0f);
            secondStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate());
            StarView.setUnselectedColor(secondStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));

            thirdStar.setClickable(true);
            thirdStar.setValue(0f);
            thirdStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate());
            StarView.setUnselectedColor(thirdStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));

            fourthStar.setClickable(true);
            fourthStar.setValue(0f);
            fourthStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate());
            StarView.setUnselectedColor(fourthStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));

            fifthStar.setClickable(true);
            fifthStar.setValue(0f);
            fifthStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate());
            StarView.setUnselectedColor(fifthStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
        } else {
            // Each star receives the rating minus its zero-based position: a rating of 3.5 gives
            // 3.5, 2.5, 1.5, 0.5 and -0.5. No clamping is done here. The unselected image becomes
            // the filled star in the divider colour.
            hintText.setText(AppResourceIds.StringResources.txt_yourRating);

            firstStar.setValue(review.rating);
            firstStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate());
            StarView.setUnselectedColor(firstStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));

            secondStar.setValue(review.rating - 1f);
            secondStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate());
            StarView.setUnselectedColor(secondStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));

            thirdStar.setValue(review.rating - 2f);
            thirdStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate());
            StarView.setUnselectedColor(thirdStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));

            fourthStar.setValue(review.rating - 3f);
            fourthStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate());
            StarView.setUnselectedColor(fourthStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));

            fifthStar.setValue(review.rating - 4f);
            fifthStar.setUnselectedDrawable(ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate());
            StarView.setUnselectedColor(fifthStar, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
        }
        // The hint text switches between the two strings, which can change its measured size, so
        // measure and layout run again.
        requestLayout();
    }
}
