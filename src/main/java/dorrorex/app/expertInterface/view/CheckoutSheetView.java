/*
 * Builds a scrolling checkout sheet with a booking view pinned to the bottom edge and a shadow
 * strip just above it. The scroll area is shrunk so it ends where the booking view begins. Its
 * content is a ContentView that stacks location info, a divider, the equipment choice and the
 * checkout actions from top to bottom. The observable getters expose streams of the nested views,
 * mostly those of the CheckoutActionsView, so callers reach them through the sheet alone. The
 * content view is created on first request and reused afterwards.
 */
package dorrorex.app.expertInterface.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import dorrorex.app.expertInterface.R;
import dorrorex.app.interfaces.views.ScrollContentView;
import dorrorex.app.ui.ViewLayoutKt;
import dorrorex.app.o.extensions.ContextKt;
import rx.Observable;

public final class CheckoutSheetView extends ScrollContentView<CheckoutSheetView.ContentView> {
    private ContentView contentView;
    public final ExpertSessionView book;
    private final View shadowView;
    private final int shadowHeight;

    /**
     * Each content getter calls getContentView, so whichever is called first creates the content
     * if it does not exist yet.
     */
    public final Observable<Boolean> getBringsOwnEquipmentChanged() {
        return this.getContentView().getBringsOwnEquipmentView$expert_interface_release().getBringsOwnEquipmentChanged();
    }

    /**
     * Unlike the others, this stream comes from the pinned booking view, not from the scrolling
     * content.
     */
    public final Observable<?> getBook() {
        return this.book.getBook();
    }

    public final Observable<?> getCrediCardClicked() {
        return this.getContentView().getCheckoutActionsView$expert_interface_release().getCreditCardClicked();
    }

    public final Observable<?> getEnterCouponCode() {
        return this.getContentView().getCheckoutActionsView$expert_interface_release().getEnterCouponCode();
    }

    public final Observable<?> getShowWaiver() {
        return this.getContentView().getCheckoutActionsView$expert_interface_release().getShowWaiver();
    }

    public final Observable<Boolean> getAcceptWaiver() {
        return this.getContentView().getCheckoutActionsView$expert_interface_release().getAcceptWaiver();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so that getMeasuredWidth and getMeasuredHeight hold this
        // view's size before the children are sized against it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The booking view picks its own height. That height is needed below to size the scroll
        // view, so the booking view must be measured first.
        book.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        shadowView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(shadowHeight, MeasureSpec.EXACTLY)
        );
        // The scroll view is measured again, exactly to the space left between the toolbar and the
        // booking view. A 1000px sheet with a 112px toolbar and a 200px booking view leaves 688px.
        this.getScrollView().measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        this.getMeasuredHeight() - this.getToolbarHeight() - book.getMeasuredHeight(),
                        MeasureSpec.EXACTLY
                ));
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // After the parent's layout, the booking view is pinned so its bottom meets this view's
        // bottom, for example at top 800 for a 1000px sheet and a 200px view. The shadow then ends
        // at the booking view's top.
        ViewLayoutKt.placeAt(book, this.getMeasuredHeight() - book.getMeasuredHeight(), 0);
        ViewLayoutKt.placeAt(shadowView, book.getTop() - shadowView.getMeasuredHeight(), 0);
    }

    @Override
    public final ContentView getContentView() {
        // Lazily creates and caches the content; later calls return the same instance, so all
        // getters above share one set of nested views.
        return this.contentView != null ? this.contentView :
                (this.contentView = new ContentView(this.getContext(),
                (byte) 0));
    }

    /**
     * Vertical stack sized to its content: each child is measured at full width with an
     * unconstrained height, then placed directly under the one before.
     */
    public static final class ContentView extends ViewGroup {
        public final LocationInfoView locationInfoView;
        private final View dividerView;
        public final BringsOwnEquipmentView bringsOwnEquipmentView;
        public final CheckoutActionsView checkoutActionsView;
        /**
         * sectionGap is left empty below everything, while contentMargin separates the equipment
         * view from the actions view.
         */
        private final int sectionGap;
        private final int contentMargin;

        public final BringsOwnEquipmentView getBringsOwnEquipmentView$expert_interface_release() {
            return this.bringsOwnEquipmentView;
        }

        public final CheckoutActionsView getCheckoutActionsView$expert_interface_release() {
            return this.checkoutActionsView;
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            locationInfoView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The divider is measured with an unspecified height, so the 1dp minimum height set in
            // the constructor decides how tall it is.
            dividerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            bringsOwnEquipmentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            checkoutActionsView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // room is left below the actions view for its elevation shadow
            int height = locationInfoView.getMeasuredHeight() + dividerView.getMeasuredHeight()
                    + bringsOwnEquipmentView.getMeasuredHeight() + this.contentMargin + checkoutActionsView.getMeasuredHeight() + ((int)(checkoutActionsView.getElevation() * 2.0F)) + this.sectionGap;
            // With a 2dp elevation at a density of 2, the actions view's elevation is 4px and adds
            // 8px to the height.
            this.setMeasuredDimension(width, height);
        }

        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            ViewLayoutKt.placeAt(locationInfoView, 0, 0);
            ViewLayoutKt.placeAt(dividerView, locationInfoView.getBottom(), 0);
            ViewLayoutKt.placeAt(bringsOwnEquipmentView, dividerView.getBottom(), 0);
            // The actions view is the only child offset by contentMargin. The elevation and
            // sectionGap space counted in onMeasure stays empty at the bottom.
            ViewLayoutKt.placeAt(checkoutActionsView, bringsOwnEquipmentView.getBottom() + this.contentMargin, 0);
        }

        private ContentView(Context context) {
            super(context, null, 0);

            // Children are created here and added in top-to-bottom order, which also sets their
            // drawing order.
            this.bringsOwnEquipmentView = new BringsOwnEquipmentView(context, (byte) 0);
            this.sectionGap = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_3);
            this.contentMargin = this.getResources().getDimensionPixelSize(R.dimen.material_keyline_2);
            this.checkoutActionsView = new CheckoutActionsView(context, (byte) 0);
            // The divider has no content, so its minimum height and background color are what make
            // it show as a 1dp line.
            View dividerView = new View(context);
            dividerView.setMinimumHeight(ContextKt.dpToPx(context, 1.0F));
            dividerView.setBackgroundColor(ContextKt.getColorRes(context, R.color.divider));
            this.dividerView = dividerView;
            this.locationInfoView = new LocationInfoView(context, (byte) 0);
            this.addView(this.locationInfoView);
            this.addView(this.dividerView);
            this.addView(this.bringsOwnEquipmentView);
            this.addView(this.checkoutActionsView);
        }

        public ContentView(Context context, byte ignored) {
            this(context);
        }
    }

    private CheckoutSheetView(Context context) {
        super(context);

        this.book = new ExpertSessionView(context, (byte) 0);
        View shadowView = new View(context);
        // Rotating by 180 degrees flips the shadow drawable, so above the booking view it shows
        // the other way up from its unrotated form.
        shadowView.setRotation(180.0F);
        shadowView.setBackgroundResource(R.drawable.shadow_elevation);
        this.shadowView = shadowView;
        this.shadowHeight = this.getResources().getDimensionPixelSize(R.dimen.shadow);

        this.addView(this.book);
        this.addView(this.shadowView);
    }

    /**
     * The byte argument is not used.
     */
    public CheckoutSheetView(Context context, byte ignored) {
        this(context);
    }
}
