/*
 * Builds an expert-rating screen in code: a toolbar, a round avatar, the expert's name and
 * location, a row of five tappable stars, a divider, a review text field and a counter of
 * characters still needed. The constructor creates and styles every child once, while onMeasure
 * and onLayout size and place them by hand in a fixed top-to-bottom order. bind fills the children
 * from an Expert plus a saved rating and review text. Star taps and the field's text changes both
 * feed back through setStarRating and the TextWatcher into two RxJava subjects, which the view
 * exposes as Observables.
 */
package dorrorex.app.expertInterface.rating;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import kotlin.text.StringsKt;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.StarRatingView;
import dorrorex.app.interfaces.views.NetworkImageView;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.ui.ExtendedTouchDelegate;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.transform.CircleRingTransformation;
import rx.Observable;
import rx.subjects.PublishSubject;

import java.util.Map;

public final class ExpertRatingView extends ViewGroup {
    /**
     * Receives the current rating (1 to 5 from the stars, or whatever bind passes) each time
     * setStarRating sees it differ from lastRating, so it also fires on bind and not only on taps.
     */
    private final PublishSubject<Integer> ratingClickedSubject = PublishSubject.create();
    /**
     * onBackpressureDrop makes a subscriber that cannot keep up lose ratings instead of buffering
     * them; the subject itself is kept private so only this view can push values.
     */
    private final Observable<Integer> ratingClicked = ratingClickedSubject.onBackpressureDrop();
    /**
     * Emits the whole text of the review field on every edit, including edits made by setText
     * inside bind.
     */
    private final PublishSubject<String> reviewMessageChangedSubject = PublishSubject.create();
    private final Observable<String> reviewMessageChanged = reviewMessageChangedSubject.onBackpressureDrop();

    /**
     * Installed as this view's touch listener and given every star, so star taps can be handled
     * through it as well as by the stars' own click listeners.
     */
    private final ExtendedTouchDelegate touchHandler = new ExtendedTouchDelegate();
    private final int keyline = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
    private final Toolbar toolbar;
    /**
     * Also the toolbar's exact measured height, so toolbar.getBottom() equals this value after
     * layout.
     */
    private final int actionBarHeight = ContextKt.getThemeDimensionPixelSize(getContext(), AppResourceIds.AttrResources.actionBarSize);
    private final NetworkImageView avatar;
    private final int avatarSize = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_avatar_image_size);
    private final AppCompatTextView titleView;
    private final int smallSpacing = ScreenMetrics.dpToPx(getResources(), 4f);
    private final AppCompatTextView subtitleView;
    /**
     * Float value passed to the touch handler for all four sides of each star's hit zone.
     */
    private final float starPadding = ScreenMetrics.dpToPxFloat(getResources(), 10.0f);
    private final int starGap = ScreenMetrics.dpToPx(getResources(), 20f);
    private final int starSize = ScreenMetrics.dpToPx(getResources(), 28f);
    private final StarRatingView star1;
    private final StarRatingView star2;
    private final StarRatingView star3;
    private final StarRatingView star4;
    private final StarRatingView star5;
    private final int dividerHeight = getResources().getDimensionPixelSize(AppResourceIds.Dimens.divider);
    private final View divider;
    private final AppCompatEditText reviewInput;
    private final int textInset = getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_4);
    private final AppCompatTextView reviewCounter;
    /**
     * Places the title 20dp below the toolbar, which onMeasure forces to exactly actionBarHeight
     * tall.
     */
    private final int contentTop = actionBarHeight + ScreenMetrics.dpToPx(getResources(), 20f);

    /**
     * Each child is added with addView in drawing order, and its field is assigned only after
     * setup, so onMeasure and onLayout can rely on all fields being non-null.
     */
    private ExpertRatingView(Context context) {
        super(context, null, 0);
        setOnTouchListener(touchHandler);

        // Wraps the context in a dark action-bar overlay so toolbar text and icons contrast with
        // the primary-coloured background, while popup menus use the light overlay.
        Toolbar toolbar = new Toolbar(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setId(AppResourceIds.IdResources.toolbar);
        toolbar.setBackgroundColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.primary));
        toolbar.setPopupTheme(AppResourceIds.StyleResources.ThemeOverlay_AppCompat_Light);
        addView(toolbar);
        this.toolbar = toolbar;

        NetworkImageView avatar = new NetworkImageView(context, null, 0);
        // The ring colour is black and 0.5dp wide, drawn around the circular crop of the loaded
        // picture.
        avatar.setImageTransformation(new CircleRingTransformation(ContextKt.getColorRes(context, android.R.color.black), ScreenMetrics.dpToPxFloat(avatar.getResources(), 0.5f), context));
        addView(avatar);
        this.avatar = avatar;

        AppCompatTextView titleView = new AppCompatTextView(context);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body1));
        titleView.setTypeface(ContextKt.getTypeface(context, "roboto_medium.ttf"));
        addView(titleView);
        this.titleView = titleView;

        AppCompatTextView subtitleView = new AppCompatTextView(context);
        subtitleView.setIncludeFontPadding(false);
        subtitleView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleView.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_body1));
        addView(subtitleView);
        this.subtitleView = subtitleView;

        StarRatingView star1 = new StarRatingView(context, (byte) 0);
        // All five stars repeat this pattern; each click listener passes the star's position (1 to
        // 5) to setStarRating, which fills that star and every one before it.
        touchHandler.addHitZone(new RectF(starPadding, starPadding, starPadding, starPadding), star1);
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRating(1);
            }
        });
        addView(star1);
        this.star1 = star1;

        StarRatingView star2 = new StarRatingView(context, (byte) 0);
        touchHandler.addHitZone(new RectF(starPadding, starPadding, starPadding, starPadding), star2);
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRating(2);
            }
        });
        addView(star2);
        this.star2 = star2;

        StarRatingView star3 = new StarRatingView(context, (byte) 0);
        touchHandler.addHitZone(new RectF(starPadding, starPadding, starPadding, starPadding), star3);
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRating(3);
            }
        });
        addView(star3);
        this.star3 = star3;

        StarRatingView star4 = new StarRatingView(context, (byte) 0);
        touchHandler.addHitZone(new RectF(starPadding, starPadding, starPadding, starPadding), star4);
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRating(4);
            }
        });
        addView(star4);
        this.star4 = star4;

        StarRatingView star5 = new StarRatingView(context, (byte) 0);
        touchHandler.addHitZone(new RectF(starPadding, starPadding, starPadding, starPadding), star5);
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStarRating(5);
            }
        });
        addView(star5);
        this.star5 = star5;

        View divider = new View(context);
        divider.setBackgroundColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.divider));
        addView(divider);
        this.divider = divider;

        AppCompatEditText reviewInput = new AppCompatEditText(context);
        // Drops the EditText's default background drawable so the field shows the view's white
        // background, and keyline padding on all sides keeps its text off the edges.
        reviewInput.setBackground(null);
        // Gravity.TOP keeps the first line at the top, because onMeasure gives the field all the
        // height left under the divider.
        reviewInput.setGravity(Gravity.TOP);
        reviewInput.setPadding(keyline, keyline, keyline, keyline);
        reviewInput.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.text));
        reviewInput.setHintTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textHint));
        reviewInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, reviewInput.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_subhead));
        reviewInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs for user typing and for programmatic setText alike, so subscribers see
                // every change, including the one bind causes.
                reviewMessageChangedSubject.onNext(s != null ? s.toString() : null);
                // Keeps the counter in step with what is actually in the field after each edit.
                updateReviewCounter(s);
            }
        });
        addView(reviewInput);
        this.reviewInput = reviewInput;

        AppCompatTextView reviewCounter = new AppCompatTextView(context);
        reviewCounter.setIncludeFontPadding(true);
        reviewCounter.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
        reviewCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, reviewCounter.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_text_subhead));
        addView(reviewCounter);
        this.reviewCounter = reviewCounter;

        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
        // Starts with all stars as empty outlines; lastRating is still null here, so this call
        // emits nothing.
        setStarRating(null);
    }

    /**
     * Public entry point; the byte argument is ignored and all setup happens in the private
     * constructor.
     */
    public ExpertRatingView(Context context, byte unused) {
        this(context);
    }

    /**
     * Subscribers get ratings from taps and from bind; an unchanged rating is never re-emitted.
     */
    public final Observable<Integer> getRatingClicked() {
        return ratingClicked;
    }

    /**
     * The stream carries the field's full text after each change, not the individual edit.
     */
    public final Observable<String> getReviewMessageChanged() {
        return reviewMessageChanged;
    }

    /**
     * Children are placed top to bottom, each using the bottom edge of the one above it, so this
     * order must be kept if children are moved or added.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        toolbar.layout(0, 0, toolbar.getMeasuredWidth(), toolbar.getMeasuredHeight());
        // The avatar sits one keyline in from the left and one keyline below the toolbar.
        avatar.layout(keyline, toolbar.getBottom() + keyline, keyline + avatar.getMeasuredWidth(), toolbar.getBottom() + keyline + avatar.getMeasuredHeight());
        // Title and subtitle start at textInset, to the right of the avatar, rather than at the
        // keyline.
        titleView.layout(textInset, contentTop, textInset + titleView.getMeasuredWidth(), contentTop + titleView.getMeasuredHeight());
        subtitleView.layout(textInset, titleView.getBottom() + smallSpacing, textInset + subtitleView.getMeasuredWidth(), titleView.getBottom() + smallSpacing + subtitleView.getMeasuredHeight());
        // With starSize 28dp and starGap 20dp the row is 5 × 28 + 4 × 20 = 220dp wide.
        int starsWidth = starSize * 5 + starGap * 4;
        // Centres the row horizontally; for example, a 360px-wide view at 1× density gives (360 −
        // 220) / 2 = 70px of left margin.
        int starsLeft = (getMeasuredWidth() - starsWidth) / 2;
        // Each following star starts starGap to the right of the previous star's right edge, all
        // sharing the same top one keyline under the subtitle.
        star1.layout(starsLeft, subtitleView.getBottom() + keyline, starsLeft + star1.getMeasuredWidth(), subtitleView.getBottom() + keyline + star1.getMeasuredHeight());
        star2.layout(star1.getRight() + starGap, subtitleView.getBottom() + keyline, star1.getRight() + starGap + star2.getMeasuredWidth(), subtitleView.getBottom() + keyline + star2.getMeasuredHeight());
        star3.layout(star2.getRight() + starGap, subtitleView.getBottom() + keyline, star2.getRight() + starGap + star3.getMeasuredWidth(), subtitleView.getBottom() + keyline + star3.getMeasuredHeight());
        star4.layout(star3.getRight() + starGap, subtitleView.getBottom() + keyline, star3.getRight() + starGap + star4.getMeasuredWidth(), subtitleView.getBottom() + keyline + star4.getMeasuredHeight());
        star5.layout(star4.getRight() + starGap, subtitleView.getBottom() + keyline, star4.getRight() + starGap + star5.getMeasuredWidth(), subtitleView.getBottom() + keyline + star5.getMeasuredHeight());
        // The divider and the review field span the full width, with the field starting directly
        // under the divider.
        divider.layout(0, star1.getBottom() + keyline, divider.getMeasuredWidth(), star1.getBottom() + keyline + divider.getMeasuredHeight());
        reviewInput.layout(0, divider.getBottom(), reviewInput.getMeasuredWidth(), divider.getBottom() + reviewInput.getMeasuredHeight());
        // The counter is pinned to the bottom-left corner, one keyline in from the left and bottom
        // edges; the bottom coordinate simplifies to getMeasuredHeight() − keyline.
        reviewCounter.layout(keyline, getMeasuredHeight() - keyline - reviewCounter.getMeasuredHeight(), keyline + reviewCounter.getMeasuredWidth(), getMeasuredHeight() - keyline - reviewCounter.getMeasuredHeight() + reviewCounter.getMeasuredHeight());
    }

    /**
     * Takes the sizes from both specs whatever their mode and reports exactly that size, so this
     * view always fills the space its parent offers.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        // The toolbar gets the full width and the theme's action-bar height, both exact.
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(actionBarHeight, View.MeasureSpec.EXACTLY));
        avatar.measure(View.MeasureSpec.makeMeasureSpec(avatarSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(avatarSize, View.MeasureSpec.EXACTLY));
        // Text children may be at most w − textInset − keyline wide, which leaves one keyline on
        // the right of the text column; their height is left free.
        titleView.measure(View.MeasureSpec.makeMeasureSpec(w - textInset - keyline, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        subtitleView.measure(View.MeasureSpec.makeMeasureSpec(w - textInset - keyline, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reviewCounter.measure(View.MeasureSpec.makeMeasureSpec(w - textInset - keyline, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Stars are forced to starSize squares, which is why onLayout can rely on starSize when
        // centring the row.
        star1.measure(View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY));
        star2.measure(View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY));
        star3.measure(View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY));
        star4.measure(View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY));
        star5.measure(View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(starSize, View.MeasureSpec.EXACTLY));
        divider.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dividerHeight, View.MeasureSpec.EXACTLY));
        // divider.getBottom() comes from the last layout pass; before the first layout it is 0, so
        // the review field is then measured as tall as the whole view.
        reviewInput.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h - divider.getBottom(), View.MeasureSpec.EXACTLY));

        setMeasuredDimension(w, h);
    }

    /**
     * Fills every child from the given data; rating and reviewText may be null, and because both
     * the text and the rating are pushed through the normal paths, subscribers may receive values
     * during this call.
     */
    public final void bind(Expert expert, RequestManager requestManager, Integer rating, String reviewText) {
        Image media = expert.picture;
        Map<PictureSize, Image.Rendition> renditions;
        Image.Rendition rendition;
        // Picks the avatar picture by falling back from 160x160 to 240x240 to MASTER; with no
        // picture, no rendition map or none of these keys, no URL is loaded.
        if (media != null && (renditions = media.renditions) != null) {
            rendition = renditions.get(PictureSize.EXPERT_PICTURE_160x160);
            if (rendition == null) {
                rendition = renditions.get(PictureSize.EXPERT_PICTURE_240x240);
            }
            if (rendition == null) {
                rendition = renditions.get(PictureSize.MASTER);
            }
        } else {
            rendition = null;
        }
        // The avatar is loaded at avatarSize in both dimensions, matching the exact size it gets
        // in onMeasure.
        avatar.loadImage(rendition != null ? rendition.url : null, avatarSize, avatarSize, requestManager);
        titleView.setText(expert.name);
        NamedLocation location = expert.location;
        String name;
        // Shows "?" when the expert has no location or the location has no name.
        subtitleView.setText(location != null && (name = location.getName()) != null ? name : "?");
        reviewInput.setHint(getResources().getString(AppResourceIds.StringResources.tpl_reviewMessage));
        // Sets the counter from the supplied text first; a following setText updates it again
        // through the TextWatcher.
        updateReviewCounter(reviewText);
        // While the field has focus, text is only replaced when the field is empty or blank, so
        // rebinding does not overwrite what the user is typing.
        if (reviewInput.hasFocus()) {
            CharSequence text = reviewInput.getText();
            if (text == null || kotlin.text.StringsKt.isBlank(text)) {
                reviewInput.setText(reviewText);
                // Moves the cursor to the end; a null reviewText leaves the field empty, so the
                // selection becomes 0.
                reviewInput.setSelection(reviewInput.getText().length());
            }
        } else {
            reviewInput.setText(reviewText);
            reviewInput.setSelection(reviewInput.getText().length());
        }

        // Applying the rating here also sets lastRating, so a later tap on the same star emits
        // nothing.
        setStarRating(rating);

        // Asks for a new measure and layout pass because the new texts can change the measured
        // sizes of the title, subtitle and counter.
        requestLayout();
    }

    /**
     * The last rating emitted, or set by the constructor; setStarRating compares against it to
     * suppress repeated emissions.
     */
    private Integer lastRating;

    /**
     * Updates the look of all five stars and then emits the rating only when it differs from
     * lastRating.
     */
    private void setStarRating(Integer rating) {
        // No rating: every star gets value 0 and an outline icon tinted with the accent colour.
        if (rating == null) {
            star1.setValue(0f);
            StarRatingView.setUnselectedColor(star1, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
            Drawable drawable1 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate();
            star1.setUnselectedDrawable(drawable1);
            star2.setValue(0f);
            StarRatingView.setUnselectedColor(star2, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
            Drawable drawable2 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate();
            star2.setUnselectedDrawable(drawable2);
            star3.setValue(0f);
            StarRatingView.setUnselectedColor(star3, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
            Drawable drawable3 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate();
            star3.setUnselectedDrawable(drawable3);
            star4.setValue(0f);
            StarRatingView.setUnselectedColor(star4, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
            Drawable drawable4 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate();
            star4.setUnselectedDrawable(drawable4);
            star5.setValue(0f);
            StarRatingView.setUnselectedColor(star5, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.accent));
            Drawable drawable5 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_border_white_24).mutate();
            star5.setUnselectedDrawable(drawable5);
        } else {
            // Star k receives rating − (k − 1); for rating 3 the values are 3, 2, 1, 0 and −1,
            // from which StarRatingView decides how each star is drawn. Filled icons are used
            // here, with the divider colour as the unselected tint.
            star1.setValue(rating.intValue());
            StarRatingView.setUnselectedColor(star1, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
            // mutate() gives each star its own drawable state, so tinting one star's icon cannot
            // change the icon of another star that shares the same resource.
            Drawable drawable1 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate();
            star1.setUnselectedDrawable(drawable1);
            star2.setValue(rating.intValue() - 1f);
            StarRatingView.setUnselectedColor(star2, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
            Drawable drawable2 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate();
            star2.setUnselectedDrawable(drawable2);
            star3.setValue(rating.intValue() - 2f);
            StarRatingView.setUnselectedColor(star3, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
            Drawable drawable3 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate();
            star3.setUnselectedDrawable(drawable3);
            star4.setValue(rating.intValue() - 3f);
            StarRatingView.setUnselectedColor(star4, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
            Drawable drawable4 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate();
            star4.setUnselectedDrawable(drawable4);
            star5.setValue(rating.intValue() - 4f);
            StarRatingView.setUnselectedColor(star5, ContextKt.getColorRes(getContext(), AppResourceIds.ColorResources.divider));
            Drawable drawable5 = ContextKt.getDrawableRes(getContext(), AppResourceIds.DrawableResources.ic_star_white_24).mutate();
            star5.setUnselectedDrawable(drawable5);
        }

        // Null-safe comparison: null to null or 3 to 3 emits nothing, while null to 3, 3 to 4 or 3
        // to null emits the new value, null included.
        if (rating == null ? lastRating != null : !rating.equals(lastRating)) {
            lastRating = rating;
            ratingClickedSubject.onNext(rating);
        }
    }

    // Shows how many characters are still missing up to the minimum review length of 20.
    private void updateReviewCounter(CharSequence text) {
        // The template receives 20 minus the length, or 20 for null text; for 7 typed characters
        // it gets 13.
        reviewCounter.setText(getResources().getString(
                AppResourceIds.StringResources.tpl_minReviewMessageLength,
                text != null ? 20 - text.length() : 20
        ));
        // Null counts as length 0, so the counter stays visible; from 20 characters on it is GONE,
        // which keeps negative values such as −5 for 25 characters out of sight.
        reviewCounter.setVisibility((text != null ? text.length() : 0) < 20 ? View.VISIBLE : View.GONE);
    }
}
