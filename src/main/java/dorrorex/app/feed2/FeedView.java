/*
 * Shows a RecyclerView of cards inside a container of fixed height. FeedView wraps the recycler,
 * gives it its own full width and a height set in grid increments, and lays it out to fill itself.
 * FeedAdapter holds the carousel elements and binds each one into a FeedItemView. Each card has a
 * square image on top, body text under it, optional text pinned to the bottom, and a touch overlay
 * across the whole card that reports the element's action. HorizontalLayoutManager sets each
 * card's width and SpacingDecoration sets the gaps between cards. The RequestManager and intent
 * callback passed to FeedView reach every card through the adapter.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.ExperiencesCarouselWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.text2.RichTextKt;
import dorrorex.app.ui.TypedViewHolder;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class FeedView extends ViewGroup {
    /**
     * Created once in the constructor and also set as the recycler's adapter, so its items list is
     * exactly what the recycler shows.
     */
    final FeedAdapter adapter;
    /**
     * Picks the measured height: true gives 30 grid increments and false gives 26. Only onMeasure
     * reads it, so a change takes effect after the next measure pass.
     */
    boolean compact;
    private final RecyclerView recycler;

    @Override 
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored and the height comes only from the increment. With an 8 px
        // increment this is 240 px when compact is true and 208 px when it is false, whatever the
        // parent offers.
        int height = itemHeight * (compact ? 30 : 26);
        // The recycler gets exactly this view's width and
        // the fixed height.
        recycler.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override 
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fills this view with the recycler in local coordinates, at the size onMeasure set.
        recycler.layout(0, 0, right - left, bottom - top);
    }

    /**
     * The adapter is built first so the recycler can be wired to it. The recycler is marked as
     * fixed size because its size comes only from this view's measure and never from the item
     * count.
     */
    public FeedView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
        super(context);
        FeedAdapter feedAdapter = new FeedAdapter(glide, intentTriggered);
        this.adapter = feedAdapter;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setLayoutManager(new HorizontalLayoutManager(context));
        recyclerView.setOverScrollMode(2);
        recyclerView.addItemDecoration(new SpacingDecoration(context));
        recyclerView.setHasFixedSize(true);
        this.recycler = recyclerView;
        addView(recyclerView);
    }

    static final class FeedItemView extends ViewGroup {
        final StyledTextView bodyView;
        /**
         * The Rect fields are reused on every layout pass. Their left and top stay at zero unless
         * set, so bounds grow from the card's top-left corner.
         */
        private final Rect bodyBounds;
        final RequestManager imageLoader;
        final ImageWidgetView imageView;
        private final Rect imageBounds;
        private final Function1<WidgetIntent, Unit> intentHandler;
        final View touchOverlay;
        private final Rect overlayBounds;
        final StyledTextView titleView;
        private final Rect titleBounds;

        /**
         * Static accessor that the adapter's click lambda uses to reach the private callback.
         */
        public static final Function1<WidgetIntent, Unit> getIntentHandler(FeedItemView view) {
            return view.intentHandler;
        }

        @Override 
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            // Square image at the top, overlay across the whole card
            RectKt.setWidthFromLeft(imageBounds, width);
            RectKt.setBottomFromHeight(imageBounds, width);
            ViewKt.layoutInFrame(imageView, imageBounds);
            RectKt.setWidthFromLeft(overlayBounds, width);
            RectKt.setBottomFromHeight(overlayBounds, height);
            ViewKt.layoutInFrame(touchOverlay, overlayBounds);
            // The body starts right under the image and is as tall as its text needs at the full
            // card width. It is measured here during layout, so its height follows whatever text
            // was last bound.
            bodyBounds.top = imageBounds.bottom;
            RectKt.setWidthFromLeft(bodyBounds, width);
            RectKt.setBottomFromHeight(bodyBounds, ViewKt.measureHeightForWidth(bodyView, bodyBounds.width()));
            ViewKt.layoutInFrame(bodyView, bodyBounds);
            // A GONE title keeps its old bounds and is not laid out again. The adapter hides it
            // when the element has no details.
            if (titleView.getVisibility() != View.GONE) {
                // Pinned to the bottom edge
                titleBounds.bottom = height;
                RectKt.setWidthFromLeft(titleBounds, width);
                // The top is worked out upward from the pinned bottom, so taller text grows toward
                // the body.
                RectKt.setTopFromHeight(titleBounds, ViewKt.measureHeightForWidth(titleView, titleBounds.width()));
                ViewKt.layoutInFrame(titleView, titleBounds);
            }
        }

        public FeedItemView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
            super(context);
            this.imageLoader = glide;
            this.intentHandler = (Function1<WidgetIntent, Unit>) intentTriggered;
            StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
            // Two increments of padding on the sides and bottom and none on top, because this text
            // sits against the card's bottom edge.
            int padding = styledTextView.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment) * 2;
            styledTextView.setStyle(StyledTextView.TextStyle.BODY_1);
            styledTextView.setPadding(padding, 0, padding, padding);
            styledTextView.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
            this.titleView = styledTextView;
            this.titleBounds = new Rect();
            this.imageView = new ImageWidgetView(context, (byte) 0);
            this.imageBounds = new Rect();
            View overlay = new View(context);
            // The theme's selectable background gives touch feedback over the whole card, since
            // the overlay spans the full card in onLayout.
            overlay.setBackground(ContextKt.getThemeDrawable(context, AppResources.AttrIds.selectableItemBackground));
            this.touchOverlay = overlay;
            this.overlayBounds = new Rect();
            StyledTextView styledTextView2 = new StyledTextView(context, (byte) 0);
            int padding2 = styledTextView2.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment) * 2;
            // Capped at two lines, so the body's height is at most two lines plus its top padding.
            styledTextView2.setMaxLines(2);
            styledTextView2.setStyle(StyledTextView.TextStyle.BODY_4);
            styledTextView2.setPadding(padding2, padding2, padding2, 0);
            styledTextView2.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
            this.bodyView = styledTextView2;
            this.bodyBounds = new Rect();
            setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.whitewater));
            setClipChildren(false);
            // Children are drawn in the order added: image first, then the overlay over it, then
            // both texts above the overlay.
            addView(this.imageView);
            addView(this.touchOverlay);
            addView(this.titleView);
            addView(this.bodyView);
        }
    }

    private static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(Context context) {
            // The gap is one grid increment.
            this.spacing = context.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
        }

        @Override 
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the gap after it, and only position 0 also gets one before it. A row
            // of three cards therefore reads gap, card, gap, card, gap, card, gap, with no doubled
            // gap between cards.
            outRect.right = this.spacing;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = this.spacing;
            } else {
                outRect.left = 0;
            }
        }
    }

    static final class FeedAdapter extends RecyclerView.Adapter<TypedViewHolder<FeedItemView>> {
        private final RequestManager imageLoader;
        private final Function1<WidgetIntent, Unit> intentHandler;
        /**
         * Starts as Kotlin's shared empty list, so the count is 0 before any data is assigned. It
         * is read on every count and bind, so replacing it changes what the recycler sees.
         */
        List<ExperiencesCarouselWidget.Element> items;

        @Override 
        public final TypedViewHolder<FeedItemView> onCreateViewHolder(ViewGroup parent, int i) {
            Context context = parent.getContext();
            // Every view type gets the same card, and each card is handed the adapter's loader and
            // callback.
            TypedViewHolder<FeedItemView> typedViewHolder = new TypedViewHolder<>(new FeedItemView(context, this.imageLoader, this.intentHandler));
            return typedViewHolder;
        }

        public FeedAdapter(RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
            this.imageLoader = glide;
            this.intentHandler = (Function1<WidgetIntent, Unit>) intentTriggered;
            this.items = (List) EmptyList.INSTANCE;
        }

        @Override 
        public final int getItemCount() {
            return this.items.size();
        }

        @Override 
        public final void onBindViewHolder(TypedViewHolder<FeedView.FeedItemView> holder, int i) {
            ExperiencesCarouselWidget.Element element = this.items.get(i);
            FeedItemView view = (FeedItemView) holder.view;
            // The listener is replaced on every bind and captures this element. A recycled card
            // therefore reports the action of the element it shows now.
            view.touchOverlay.setOnClickListener(v -> FeedItemView.getIntentHandler(view).invoke(element.action));
            WidgetString widgetString = element.details;
            if (widgetString != null) {
                StyledTextView detailsView = view.titleView;
                Context context = view.getContext();
                // The text is built in the title view's current style. Link taps inside it do
                // nothing, because that callback only returns Unit.
                detailsView.setText((CharSequence) RichTextKt.buildStyledText(widgetString, context, view.titleView.getStyle(), uri -> Unit.INSTANCE));
                view.titleView.setVisibility(View.VISIBLE);
            } else {
                // Hidden rather than cleared. FeedItemView.onLayout then skips it entirely.
                view.titleView.setVisibility(View.GONE);
            }
            ImageWidgetView.bindDefault(view.imageView, element.image, view.imageLoader);
            view.bodyView.setText((CharSequence) element.title);
            // Needed because the body and title bounds depend on the new text and are only
            // computed in onLayout.
            view.requestLayout();
        }
    }

    private static final class HorizontalLayoutManager extends LinearLayoutManager {
        private final int cardWidth;

        @Override 
        public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // Children without their own layout params get this width, for example 152 px with an
            // 8 px increment.
            return new RecyclerView.LayoutParams(this.cardWidth, -1);
        }

        public HorizontalLayoutManager(Context context) {
            super(context, 0, false);
            this.cardWidth = context.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment) * 19;
        }
    }
}
