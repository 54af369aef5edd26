/*
 * Shows a title with a row of four rating buttons and reports the user's choice through
 * ratingClicked. A tap calls setRating with that button's rating, or with null when the button is
 * in HIGHLIGHTED_FOR_DESELECTION state, and with emit set to true. setRating first emits when
 * asked, then sets all four buttons' states: none selected for null, otherwise the chosen one
 * SELECTED and the rest DIMMED. setRatingSilently only redraws, with nothing emitted. onMeasure
 * gives the buttons one shared width capped at 60dp, and onLayout packs them leftward from the
 * right keyline.
 */
package dorrorex.app.composer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.ScreenMetrics;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class RatingPicker extends ViewGroup {
    private final Observable<Rating> ratingClicked;
    /**
     * ratingClicked is this same subject, typed as Observable so that subscribers cannot emit into
     * it.
     */
    private final PublishSubject<Rating> ratingSubject;

    private final RatingOptionView dontBotherView;

    private final RatingOptionView averageView;

    private final RatingOptionView funView;

    private final RatingOptionView awesomeView;

    private final AppCompatTextView titleView;
    private final int buttonTopMargin;
    private final int maxButtonWidth;
    private final int sideKeyline;
    private final int topKeyline;

    {
        PublishSubject<Rating> create = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishSubject.create()");
        this.ratingSubject = create;
        this.ratingClicked = this.ratingSubject;
        this.topKeyline = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_1);
        this.sideKeyline = getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_2);
    }

    public final Observable<Rating> getRatingClicked() {
        return this.ratingClicked;
    }

    // Shows the rating without emitting it to subscribers.
    public static void setRatingSilently(RatingPicker picker, Rating rating) {
        picker.setRating(rating, false);
    }

    /**
     * The emission happens before any state change and also for null, so subscribers learn when
     * the rating is cleared. A value not listed in the switch leaves every button as it was.
     */
    public final void setRating(Rating rating, boolean emit) {
        if (emit) {
            this.ratingSubject.onNext(rating);
        }
        // With no rating, all four buttons return to the neutral DESELECTED state and none is
        // dimmed.
        if (rating == null) {
            this.dontBotherView.setSelectionState(SelectionState.DESELECTED);
            this.averageView.setSelectionState(SelectionState.DESELECTED);
            this.funView.setSelectionState(SelectionState.DESELECTED);
            this.awesomeView.setSelectionState(SelectionState.DESELECTED);
            return;
        }
        switch (rating) {
            case AVERAGE:
                this.dontBotherView.setSelectionState(SelectionState.DIMMED);
                this.averageView.setSelectionState(SelectionState.SELECTED);
                this.funView.setSelectionState(SelectionState.DIMMED);
                this.awesomeView.setSelectionState(SelectionState.DIMMED);
                return;
            case AWESOME:
                this.dontBotherView.setSelectionState(SelectionState.DIMMED);
                this.averageView.setSelectionState(SelectionState.DIMMED);
                this.funView.setSelectionState(SelectionState.DIMMED);
                this.awesomeView.setSelectionState(SelectionState.SELECTED);
                return;
            case DONT_BOTHER:
                this.dontBotherView.setSelectionState(SelectionState.SELECTED);
                this.averageView.setSelectionState(SelectionState.DIMMED);
                this.funView.setSelectionState(SelectionState.DIMMED);
                this.awesomeView.setSelectionState(SelectionState.DIMMED);
                return;
            case FUN:
                this.dontBotherView.setSelectionState(SelectionState.DIMMED);
                this.averageView.setSelectionState(SelectionState.DIMMED);
                this.funView.setSelectionState(SelectionState.SELECTED);
                this.awesomeView.setSelectionState(SelectionState.DIMMED);
                return;
            default:
                return;
        }
    }

    /**
     * Children are added in the order title, DONT_BOTHER, AVERAGE, FUN, AWESOME. Each button's
     * listener captures its own view so that it can read that view's state at tap time.
     */
    public RatingPicker(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        AppCompatTextView appcompattextview = new AppCompatTextView(context);
        AppCompatTextView it = appcompattextview;
        it.setText(TextResources.Strings.ttl_rating);
        it.setTextColor(ContextKt.getColorRes(context, TextResources.Colors2.text));
        it.setTextSize(0, (float) it.getResources().getDimensionPixelSize(TextResources.Dimens.material_text_subhead));
        RatingPicker.super.addView(appcompattextview);
        // The top padding gives the title its vertical inset, because onLayout places the title at
        // y = 0.
        appcompattextview.setPadding(0, appcompattextview.getResources().getDimensionPixelSize(TextResources.Dimens.material_keyline_1), 0, 0);
        this.titleView = appcompattextview;
        RatingOptionView ratingoptionview = new RatingOptionView(context);
        final RatingOptionView it2 = ratingoptionview;
        it2.setRating(Rating.DONT_BOTHER);
        it2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If this button is in HIGHLIGHTED_FOR_DESELECTION state, the tap clears the
                // rating (null); otherwise it selects DONT_BOTHER. In both cases the result is
                // emitted.
                RatingPicker.this.setRating(Intrinsics.areEqual(it2.getSelectionState(), SelectionState.HIGHLIGHTED_FOR_DESELECTION) ? null : Rating.DONT_BOTHER, true);
            }
        });
        RatingPicker.super.addView(ratingoptionview);
        this.dontBotherView = ratingoptionview;
        ratingoptionview = new RatingOptionView(context);
        final RatingOptionView it3 = ratingoptionview;
        it3.setRating(Rating.AVERAGE);
        it3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RatingPicker.this.setRating(Intrinsics.areEqual(it3.getSelectionState(), SelectionState.HIGHLIGHTED_FOR_DESELECTION) ? null : Rating.AVERAGE, true);
            }
        });
        RatingPicker.super.addView(ratingoptionview);
        this.averageView = ratingoptionview;
        ratingoptionview = new RatingOptionView(context);
        final RatingOptionView it4 = ratingoptionview;
        it4.setRating(Rating.FUN);
        it4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RatingPicker.this.setRating(Intrinsics.areEqual(it4.getSelectionState(), SelectionState.HIGHLIGHTED_FOR_DESELECTION) ? null : Rating.FUN, true);
            }
        });
        RatingPicker.super.addView(ratingoptionview);
        this.funView = ratingoptionview;
        ratingoptionview = new RatingOptionView(context);
        final RatingOptionView it5 = ratingoptionview;
        it5.setRating(Rating.AWESOME);
        it5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RatingPicker.this.setRating(Intrinsics.areEqual(it5.getSelectionState(), SelectionState.HIGHLIGHTED_FOR_DESELECTION) ? null : Rating.AWESOME, true);
            }
        });
        RatingPicker.super.addView(ratingoptionview);
        this.awesomeView = ratingoptionview;
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Upper bound on each button's width, 60dp in pixels, so the buttons do not stretch on
        // wide screens.
        this.maxButtonWidth = ScreenMetrics.dpToPx(resources, 60.0f);
        Resources resources2 = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources2, "resources");
        // Gap of 2dp between the top of this view and the top of the buttons.
        this.buttonTopMargin = ScreenMetrics.dpToPx(resources2, 2.0f);
        setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.titleView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        // The formula simplifies to (width + sideKeyline - titleWidth) / 4, clamped to between 0
        // and maxButtonWidth. For example, width 1080, sideKeyline 72 and title 200 give (1080 -
        // 72 - 200 + 144) / 4 = 238, capped to 180 when 60dp is 180px. Width 300 gives 172 / 4 =
        // 43.
        int buttonWidth = Math.min(Math.max((((width - this.sideKeyline) - this.titleView.getMeasuredWidth()) + (this.sideKeyline * 2)) / 4, 0), this.maxButtonWidth);
        // Every button gets exactly buttonWidth and an unspecified height (mode 0), so each picks
        // its own height.
        this.dontBotherView.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        this.averageView.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        this.funView.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        this.awesomeView.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, 0));
        int h;
        // Only an UNSPECIFIED (0) height mode computes a height from the content: the margin plus
        // the height of the DONT_BOTHER button plus topKeyline. EXACTLY and AT_MOST both take the
        // offered size as it is.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case 0:
                h = ((this.buttonTopMargin + this.dontBotherView.getMeasuredHeight()) + 0) + this.topKeyline;
                break;
            default:
                h = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }
        setMeasuredDimension(width, h);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title sits at the top-left keyline, and its own top padding pushes its text down.
        this.titleView.layout(this.sideKeyline, 0, this.sideKeyline + this.titleView.getMeasuredWidth(), this.titleView.getMeasuredHeight());
        int top = 0 + this.buttonTopMargin;
        int left = 0;
        // Buttons are placed from right to left, each against the previous one.
        r = (getMeasuredWidth() - left) - this.sideKeyline;
        this.awesomeView.layout(r - this.awesomeView.getMeasuredWidth(), top, r, this.awesomeView.getMeasuredHeight() + top);
        left = this.awesomeView.getLeft();
        // Here r briefly holds FUN's left edge, so FUN's right edge lands exactly on AWESOME's
        // left.
        r = left - this.funView.getMeasuredWidth();
        this.funView.layout(r, top, r + this.funView.getMeasuredWidth(), this.funView.getMeasuredHeight() + top);
        r = this.funView.getLeft();
        left = r - this.averageView.getMeasuredWidth();
        this.averageView.layout(left, top, left + this.averageView.getMeasuredWidth(), this.averageView.getMeasuredHeight() + top);
        r = this.averageView.getLeft();
        left = r - this.dontBotherView.getMeasuredWidth();
        this.dontBotherView.layout(left, top, left + this.dontBotherView.getMeasuredWidth(), this.dontBotherView.getMeasuredHeight() + top);
    }
}
