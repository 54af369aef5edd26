/*
 * Lays out a white, 2dp-elevated block of checkout rows and turns taps and callbacks from them
 * into RxJava streams. The header, credit card row and waiver row are stacked at full width and a
 * fixed button height. The coupon button and waiver link are thin, indented strips drawn across
 * the top edge of the credit card row and of the waiver row. Each event kind has its own
 * PublishSubject: the inner listener and callback classes push into it through the static
 * accessors, and the getters expose it. The five child views are public, nullable fields, and
 * measuring and layout skip any that is null.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import dorrorex.app.expertInterface.R;
import dorrorex.app.ui.ViewLayoutKt;
import dorrorex.app.o.extensions.ContextKt;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public final class CheckoutActionsView extends ViewGroup {
    /**
     * Pixel sizes fixed at construction: buttonHeight is 48dp converted through ContextKt.dpToPx,
     * while dividerHeight and keylineSpacing come from dimension resources.
     */
    private final int buttonHeight;
    private final int dividerHeight;
    private final int keylineSpacing;

    /**
     * Each pair below holds a PublishSubject that receives events and an onBackpressureDrop view
     * of it for subscribers. A subscriber sees only events emitted after it subscribes, and items
     * it has not requested are dropped rather than buffered.
     */
    private final PublishSubject<Void> showWaiverSubject;
    private final Observable<Void> showWaiver;

    private final PublishSubject<Void> enterCouponCodeSubject;
    private final Observable<Void> enterCouponCode;

    private final PublishSubject<?> creditCardClickedSubject;
    private final Observable<?> creditCardClicked;

    private final PublishSubject<Boolean> acceptWaiverSubject;
    private final Observable<Boolean> acceptWaiver;

    public final Observable<?> getCreditCardClicked() { return this.creditCardClicked; }

    public final Observable<Void> getEnterCouponCode() { return this.enterCouponCode; }

    public final Observable<Void> getShowWaiver() { return this.showWaiver; }

    public final Observable<Boolean> getAcceptWaiver() {
        return this.acceptWaiver;
    }

    /**
     * Static accessors through which the inner listener classes reach the private subjects to emit
     * into them.
     */
    public static final PublishSubject getCreditCardClickedSubject(CheckoutActionsView view) {
        return view.creditCardClickedSubject;
    }

    public static final PublishSubject getEnterCouponCodeSubject(CheckoutActionsView view) {
        return view.enterCouponCodeSubject;
    }

    public static final PublishSubject getAcceptWaiverSubject(CheckoutActionsView view) {
        return view.acceptWaiverSubject;
    }

    public static final PublishSubject getShowWaiverSubject(CheckoutActionsView view) {
        return view.showWaiverSubject;
    }

    /**
     * Child views assigned after construction; each may be null, and onMeasure and onLayout handle
     * only the ones that are set.
     */
    public WaiverView header;
    public View couponButton;
    public ChargeSourceRow creditCardView;
    public CouponEntryRow waiverView;
    public View waiverLink;

    /**
     * Creates the four subjects with their drop-on-backpressure observables, reads the sizes in
     * pixels, and sets the elevation and background; it is called only from the public byte
     * constructor.
     */
    private CheckoutActionsView(Context context) {
        super(context, null, 0);

        PublishSubject<Boolean> acceptWaiverSubject = PublishSubject.create();
        this.acceptWaiverSubject = acceptWaiverSubject;
        Observable<Boolean> acceptObservable = acceptWaiverSubject.onBackpressureDrop();
        this.acceptWaiver = acceptObservable;

        this.buttonHeight = ContextKt.dpToPx(context, 48.0F);

        PublishSubject creditCardClickedSubject = PublishSubject.create();
        this.creditCardClickedSubject = creditCardClickedSubject;
        this.creditCardClicked = (Observable)creditCardClickedSubject.onBackpressureDrop();

        this.dividerHeight = this.getResources().getDimensionPixelSize(R.dimen.divider);
        this.keylineSpacing = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_4);

        PublishSubject enterCouponCodeSubject = PublishSubject.create();
        this.enterCouponCodeSubject = enterCouponCodeSubject;
        Observable couponObservable = enterCouponCodeSubject.onBackpressureDrop();
        this.enterCouponCode = couponObservable;

        PublishSubject waiverSubject = PublishSubject.create();
        this.showWaiverSubject = waiverSubject;
        Observable waiverObservable = waiverSubject.onBackpressureDrop();
        this.showWaiver = waiverObservable;
        this.setElevation(ContextKt.dpToPxFloat(context, 2.0F));
        this.setBackgroundColor(ContextKt.getColorRes(context, android.R.color.white));
    }

    /**
     * Public entry point; the byte argument is not used.
     */
    public CheckoutActionsView(Context context, byte ignored) {
        this(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Full rows take the whole width, but the thin strips are narrowed by keylineSpacing
        // because onLayout starts them at that left offset.
        int lengthWithKeyline = width - this.keylineSpacing;
        ChargeSourceRow creditCardRow =this.creditCardView;
        // Full-width rows are measured at exactly width by buttonHeight; 48dp at a density of 2
        // gives 96px per row.
        if(creditCardRow != null) {

            // call measure on CreditCardRow
            creditCardRow.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY)
            );
        }
        // Only the three full rows add to the height, because the coupon button and waiver link
        // overlap row edges in onLayout and take no space of their own. With all three rows at
        // 96px the view measures 288px tall.
        int height = 0 + (this.creditCardView != null ? this.creditCardView.getMeasuredHeight() : 0);
        // Thin strips are measured at exactly dividerHeight tall and at width minus keylineSpacing
        // wide.
        if(waiverLink != null)
        {
            // call measure on waiverLink if not null
            waiverLink.measure(
                    MeasureSpec.makeMeasureSpec(lengthWithKeyline, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.dividerHeight, MeasureSpec.EXACTLY)
            );
        }
        CouponEntryRow waiverCouponRow = this.waiverView;
        if(waiverCouponRow != null) {

            // call measure on waiverView
            waiverCouponRow.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY)
            );
        }
        height += this.waiverView != null ? this.waiverView.getMeasuredHeight() : 0;

        if(this.couponButton != null)
        {
            // call measure on couponButton if not null
            this.couponButton.measure(
                    MeasureSpec.makeMeasureSpec(lengthWithKeyline, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.dividerHeight, MeasureSpec.EXACTLY)
            );
        }

        WaiverView waiverHeader = this.header;
        if(waiverHeader != null)
        {

            // call measure on header if not null
            this.header.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY)
            );
        }
        height += this.header != null ? this.header.getMeasuredHeight() : 0;
        // The width reported is the spec size whatever its mode, and heightMeasureSpec is not
        // consulted.
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // y stays 0 and is passed as the left edge. The calls here take the top edge second and
        // the left edge third, so full rows sit flush left and the strips start at keylineSpacing.
        int y = 0;

        // Rows are stacked by reading the bottom of the row above, so the header, creditCardView
        // and waiverView must be placed in this order within one pass.
        if(header != null) {

            ViewLayoutKt.placeAt(header, 0, y);
        }

        // Without a header, the credit card row starts at the top.
        if(creditCardView != null)
        {

            // placed below the header
            ViewLayoutKt.placeAt(creditCardView, header != null ? header.getBottom() : 0, y);
        }

        // This block reads creditCardView.getTop(), so it must stay after the credit card row is
        // placed above.
        if(couponButton != null)
        {
            // centered on the top edge of the credit card row
            int couponTop = creditCardView.getTop() - (couponButton.getMeasuredHeight() / 2);

            // For a 2px strip over a row whose top is 96, couponTop is 96 - 1 = 95, putting one
            // pixel above the edge and one below.
            ViewLayoutKt.placeAt(couponButton, couponTop, this.keylineSpacing);
        }

        if(waiverView != null)
        {

            // placed below the credit card row
            ViewLayoutKt.placeAt(waiverView, creditCardView != null ? creditCardView.getBottom() : 0, y);
        }

        // Uses the same pattern as the coupon button, keyed to the waiver row placed just above.
        if(waiverLink != null)
        {
            // centered on the top edge of the waiver row
            int linkTop = waiverView.getTop() - (waiverLink.getMeasuredHeight() / 2);

            ViewLayoutKt.placeAt(waiverLink, linkTop, this.keylineSpacing);
        }
    }

    /**
     * Emits one null item on the credit card stream per click.
     */
    public final class CreditCardClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View it) {
            CheckoutActionsView.getCreditCardClickedSubject(CheckoutActionsView.this).onNext(null);
        }
    }

    /**
     * Emits one null item on the coupon stream per click.
     */
    public final class CouponClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View it) {
            CheckoutActionsView.getEnterCouponCodeSubject(CheckoutActionsView.this).onNext(null);
        }
    }

    /**
     * Forwards its argument to the accept-waiver stream. The argument is cast to Boolean, so any
     * other type fails with ClassCastException, while null passes through as null.
     */
    public final class AcceptWaiverCallback<T> implements Action1 {
        @Override
        public final void call(Object it) {
            CheckoutActionsView.getAcceptWaiverSubject(CheckoutActionsView.this).onNext((Boolean) it);
        }
    }

    /**
     * Forwards to the show-waiver stream; because of the cast to Void, only null gets through
     * without a ClassCastException.
     */
    public final class ShowWaiverCallback<T> implements Action1 {
        @Override
        public final void call(Object it) {
            CheckoutActionsView.getShowWaiverSubject(CheckoutActionsView.this).onNext((Void) it);
        }
    }
}
