/*
 * Shows a horizontally scrolling row of carousel element cards inside a container of fixed height.
 * ElementListView hosts a single RecyclerView and lays it out at its own full size.
 * ElementLayoutManager gives every card the same width, and ItemSpacingDecoration spaces the cards
 * apart. ElementAdapter turns each ListItem in its items list into an ElementItemView, binding
 * text, images, colors and click handlers, and that view positions its children by hand in
 * onLayout. Taps flow back out through the two callbacks passed to the constructor: the card body
 * reports the element's action, and the like button reports its post id.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.ExtendedTouchAreaKt;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.TouchAreaViewGroup;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.profile.FavoriteButton;
import dorrorex.app.feed.Res;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.PostsCarouselWidget.CarouselElement;
import dorrorex.app.ui.TypedViewHolder;
import dorrorex.app.o.extensions.ContextKt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ElementListView extends ViewGroup {
    /**
     * Left package-visible; the row shows whatever list adapter.items holds.
     */
    final ElementAdapter adapter;
    private final RecyclerView recyclerView;
    private final ElementLayoutManager layoutManager;

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places the RecyclerView at the origin in this view's own coordinates, at the width and
        // height this view was given, so the list fills it exactly.
        this.recyclerView.layout(0, 0, right - left, bottom - top);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 26 grid increments, whatever heightMeasureSpec asks for; with an
        // 8 px increment the row is 208 px tall. The width is the spec's size in any mode, so an
        // UNSPECIFIED spec passes its raw size through.
        int itemHeight = this.getResources().getDimensionPixelSize(Res.Dimens.grid_increment) * 26;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions are EXACTLY, so the RecyclerView never sizes itself from its content;
        // that is what lets setHasFixedSize(true) below hold.
        this.recyclerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        this.setMeasuredDimension(width, itemHeight);
    }

    public ElementListView(Context context, com.bumptech.glide.RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered, Function1<? super Id, Unit> likeTapped) {
        super(context);
        this.adapter = new ElementAdapter(glide, intentTriggered, likeTapped);
        this.recyclerView = new RecyclerView(context);
        this.layoutManager = new ElementLayoutManager(context);
        recyclerView.setAdapter(adapter);
        // Children may draw outside the list bounds, such as each card's ripple, which extends
        // past the card's edges; this view also turns clipping off below for the same reason.
        recyclerView.setClipChildren(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(2);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(context));
        // Valid because onMeasure always gives the RecyclerView an exact size, so changes to the
        // adapter content need no re-measure of the list.
        recyclerView.setHasFixedSize(true);
        this.setClipChildren(false);
        this.addView(recyclerView);
    }

    /**
     * Value for one card: the element to show plus three flags that the adapter reads when
     * binding. equals and hashCode use all four fields, so two items with the same element and the
     * same flags are equal.
     */
    public static final class ListItem {
        CarouselElement element;
        boolean isDeleted;
        boolean isLikeOperationPending;
        boolean isLiked;

        public ListItem(CarouselElement element, boolean isDeleted, boolean isLikeOperationPending, boolean isLiked) {
            super();
            this.element = element;
            this.isDeleted = isDeleted;
            this.isLikeOperationPending = isLikeOperationPending;
            this.isLiked = isLiked;
        }

        @Override
        public final boolean equals(Object other) {
            // The same reference short-circuits to true; otherwise the other object must be a
            // ListItem that matches field by field, with the element compared null-safely.
            if (this != other) {
                if (!(other instanceof ListItem)) {
                    return false;
                }

                ListItem item = (ListItem) other;
                if (!Intrinsics.areEqual(this.element, item.element)) {
                    return false;
                }

                if (this.isDeleted != item.isDeleted) {
                    return false;
                }

                if (this.isLikeOperationPending != item.isLikeOperationPending) {
                    return false;
                }

                if (this.isLiked != item.isLiked) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public final int hashCode() {
            CarouselElement element = this.element;
            // Combines the fields as ((h(element) * 31 + deleted) * 31 + pending) * 31 + liked,
            // where each flag counts as 1 or 0 and a null element counts as 0. For a null element
            // with all three flags true: (0 + 1) * 31 = 31, then (31 + 1) * 31 = 992, then 992 + 1
            // = 993.
            int hashCode = ((element != null ? element.hashCode() : 0) * 31 + (this.isDeleted ? 1 : 0)) * 31;
            byte isLikeOperationPending = this.isLikeOperationPending ? (byte) 1 : (byte) 0;
            hashCode = (hashCode + isLikeOperationPending) * 31;
            isLikeOperationPending = this.isLiked ? (byte) 1 : (byte) 0;
            return hashCode + isLikeOperationPending;
        }

        @Override
        public final String toString() {
            return "Item(element=" + this.element + ", isDeleted=" + this.isDeleted + ", isLikeOperationPending=" + this.isLikeOperationPending + ", isLiked=" + this.isLiked + ")";
        }
    }

    /**
     * Adapter over the items list; every position uses the same view type, an ElementItemView
     * wrapped in a TypedViewHolder.
     */
    static final class ElementAdapter extends RecyclerView.Adapter {
        /**
         * Starts as Kotlin's empty list, so getItemCount returns 0 until another list is assigned;
         * nothing in the adapter notifies the RecyclerView when this field changes.
         */
        List<ListItem> items;
        private final Function1<Id, Unit> likeCallback;
        private final Function1<WidgetIntent, Unit> intentCallback;
        private final com.bumptech.glide.RequestManager glide;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The casts rely on the holder coming from onCreateViewHolder below, which always
            // wraps an ElementItemView.
            TypedViewHolder holder = (TypedViewHolder) viewHolder;
            ElementItemView view = (ElementItemView) holder.view;
            ListItem item = this.items.get(position);
            ElementItemView itemView = view;
            int gridIncrement = itemView.getResources().getDimensionPixelSize(Res.Dimens.grid_increment);
            // The avatar is bound at a square of 3 grid increments, for example 24 by 24 px with
            // an 8 px increment.
            view.avatar.bind(item.element.avatar, view.glide, RectKt.square(gridIncrement * 3));
            GradientDrawable pillDrawable = view.pillDrawable;
            PaletteColor pillColor = item.element.conditions.backgroundColor;
            Context context = view.getContext();
            // The pill color is resolved from the element's palette color against the view's
            // context, then written into the GradientDrawable that backs pillView.
            pillDrawable.setColor(ElementColorKt.elementColor(pillColor, context));
            view.pillLabel.setText(item.element.conditions.primaryText);
            StyledTextView deletedOverlay = view.deletedOverlay;
            boolean isDeleted = item.isDeleted;
            // The deleted overlay covers the whole card only when the item is deleted and is GONE
            // otherwise.
            int visibility = isDeleted ? View.VISIBLE : View.GONE;
            deletedOverlay.setVisibility(visibility);
            // While a like operation is pending, the button is disabled and shows an indeterminate
            // state. Its selected state and click listener stay as an earlier bind left them, so a
            // recycled view keeps the previous item's listener but cannot fire it while disabled.
            if (item.isLikeOperationPending) {
                view.likeButton.setEnabled(false);
                view.likeButton.setIndeterminate(true);
            } else {
                view.likeButton.setEnabled(true);
                view.likeButton.setIndeterminate(false);
                view.likeButton.setSelected(item.isLiked);
                // A new listener is created on every bind and captures this item, so a tap reports
                // the post id of the item most recently bound to this view.
                view.likeButton.setOnClickListener(new LikeClickListener(view, item));
            }

            WidgetIcon mediaIcon = item.element.mediaIcon;
            // mediaIcon is reused for two optional icons: first the badge over the main image,
            // later the title icon. A null icon hides the matching view, and a GONE view is
            // skipped in onLayout.
            if (mediaIcon != null) {
                view.badge.setVisibility(View.VISIBLE);
                ImageWidgetView.bindDefault(view.badge, mediaIcon, view.glide);
            } else {
                view.badge.setVisibility(View.GONE);
            }

            ImageWidgetView.bindDefault(view.mainImage, item.element.media, view.glide);
            String subtitle = item.element.subtitle;
            // A null subtitle hides the view; onLayout then centers the title on the avatar
            // instead of stacking the title and subtitle.
            if (subtitle != null) {
                view.subtitle.setText(subtitle);
                view.subtitle.setVisibility(View.VISIBLE);
            } else {
                view.subtitle.setVisibility(View.GONE);
            }

            mediaIcon = item.element.titleIcon;
            if (mediaIcon != null) {
                view.secondaryImage.setVisibility(View.VISIBLE);
                ImageWidgetView.bindDefault(view.secondaryImage, mediaIcon, view.glide);
            } else {
                view.secondaryImage.setVisibility(View.GONE);
            }

            view.title.setText(item.element.title);
            // A deleted item loses its body click handler, so tapping a deleted card reports no
            // action; the like button is still set up above regardless of isDeleted.
            if (item.isDeleted) {
                view.rippleView.setOnClickListener(null);
            } else {
                view.rippleView.setOnClickListener(new IntentClickListener(view, item));
            }

            // Needed because the visibilities set above decide where onLayout places the title,
            // subtitle, badge and title icon, and the new texts change the pill and title widths.
            view.requestLayout();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            com.bumptech.glide.RequestManager glide = this.glide;
            Function1<WidgetIntent, Unit> intentCallback = this.intentCallback;
            Function1<Id, Unit> likeCallback = this.likeCallback;
            ElementItemView view = new ElementItemView(context, glide, intentCallback, likeCallback);
            return new TypedViewHolder<>(view);
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        public ElementAdapter(com.bumptech.glide.RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered, Function1<? super Id, Unit> likeTapped) {
            super();
            this.glide = glide;
            // Unchecked casts that drop the wildcard from the function types, so the callbacks can
            // be stored and handed to each item view unchanged.
            this.intentCallback = (Function1<WidgetIntent, Unit>) intentTriggered;
            this.likeCallback = (Function1<Id, Unit>) likeTapped;
            this.items = (List) EmptyList.INSTANCE;
        }
    }

    /**
     * Card view whose children are positioned by hand in onLayout; each child has a Rect field
     * that is reused on every layout pass instead of allocating new bounds.
     */
    static final class ElementItemView extends TouchAreaViewGroup {
        private final Rect pillBounds;
        private final Rect imageBounds;
        /**
         * Backs pillView; the adapter sets its color in bind, and onLayout sets its corner radius.
         */
        final GradientDrawable pillDrawable;
        private final Rect titleBounds;
        private final Rect rippleBounds;
        private final Rect secondaryImageBounds;
        private final Rect badgeBounds;
        private final Rect likeButtonBounds;
        private final Rect avatarBounds;
        private final Rect subtitleBounds;
        private final Rect pillLabelBounds;
        private final Function1<Id, Unit> likeCallback;
        private final Function1<WidgetIntent, Unit> intentCallback;
        final com.bumptech.glide.RequestManager glide;

        // Give the click listeners access to the private callbacks.
        public static final Function1 getLikeCallback(ElementItemView view) {
            return view.likeCallback;
        }

        public static final Function1 getIntentCallback(ElementItemView view) {
            return view.intentCallback;
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Lays the children out from top to bottom: the main image, then a row with the pill
            // on the left and the like button on the right, then the avatar with the title and
            // optional subtitle beside it. Later positions depend on earlier bounds, so the steps
            // must keep this order.
            int gridIncrement = this.getResources().getDimensionPixelSize(Res.Dimens.grid_increment);
            int smallGridIncrement = this.getResources().getDimensionPixelSize(Res.Dimens.small_grid_increment);
            int width = right - left;
            int height = bottom - top;
            // The main image spans the full width at a 3:2 aspect ratio. For a card 232 px wide,
            // its height is round(232 / 3 * 2) = round(154.67) = 155 px; the math is done in
            // float, so the fraction survives until the rounding.
            RectKt.setWidthFromLeft(this.imageBounds, width);
            RectKt.setBottomFromHeight(this.imageBounds, Math.round(((float) this.imageBounds.width() / 3 * 2)));
            ViewKt.layoutInFrame(this.mainImage, this.imageBounds);
            // The badge sits in the image's bottom-right corner at its unbounded measured size,
            // inset one grid increment from the image's right and bottom edges.
            if (this.badge.getVisibility() != View.GONE) {
                ViewKt.measureUnbounded(this.badge);
                this.badgeBounds.right = this.imageBounds.right - gridIncrement;
                this.badgeBounds.bottom = this.imageBounds.bottom - gridIncrement;
                RectKt.setWidthFromRight(this.badgeBounds, this.badge.getMeasuredWidth());
                RectKt.setTopFromHeight(this.badgeBounds, this.badge.getMeasuredHeight());
                ViewKt.layoutInFrame(this.badge, this.badgeBounds);
            }

            // This row starts one small grid increment below the image, and the like button and
            // the pill share it.
            int likeButtonTop = this.imageBounds.bottom + smallGridIncrement;
            ViewKt.measureUnbounded(this.likeButton);
            this.likeButtonBounds.top = likeButtonTop;
            this.likeButtonBounds.right = width - gridIncrement;
            RectKt.setWidthFromRight(this.likeButtonBounds, this.likeButton.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.likeButtonBounds, this.likeButton.getMeasuredHeight());
            ViewKt.layoutInFrame(this.likeButton, this.likeButtonBounds);
            // The pill label may grow only to one grid increment short of the like button, less
            // the inner padding on its left. With small = 4 px and grid = 8 px, innerPadding is 8;
            // if the like button starts at x = 200, the label may be at most 192 - 8 = 184 px
            // wide. Its height is fixed at 4 small increments.
            int pillLabelRightBound = this.likeButtonBounds.left - gridIncrement;
            int innerPadding = smallGridIncrement * 2;
            this.pillLabel
                    .measure(
                            MeasureSpec.makeMeasureSpec(pillLabelRightBound - innerPadding, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(smallGridIncrement * 4, MeasureSpec.EXACTLY)
                    );
            this.pillLabelBounds.left = innerPadding;
            this.pillLabelBounds.top = likeButtonTop;
            RectKt.setWidthFromLeft(this.pillLabelBounds, this.pillLabel.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.pillLabelBounds, this.pillLabel.getMeasuredHeight());
            ViewKt.layoutInFrame(this.pillLabel, this.pillLabelBounds);
            // The pill wraps the label with innerPadding on each side, starting at x = 0; a 60 px
            // label placed at x = 8 gives a pill from 0 to 76.
            int pillBoundsRight = this.pillLabelBounds.right + innerPadding;
            this.pillBounds.left = 0;
            this.pillBounds.top = likeButtonTop;
            RectKt.setWidthFromLeft(this.pillBounds, pillBoundsRight - this.pillBounds.left);
            RectKt.setBottomFromHeight(this.pillBounds, smallGridIncrement * 4);
            // A corner radius of half the height makes fully rounded ends; a pill 16 px tall gets
            // a radius of 8.
            this.pillDrawable.setCornerRadius(((float) this.pillBounds.height()) / ((float) 2));
            ViewKt.layoutInFrame(this.pillView, this.pillBounds);
            // The variable is reused as the top of the avatar row, which sits innerPadding below
            // the pill.
            likeButtonTop = this.pillBounds.bottom + innerPadding;
            ViewKt.measureUnbounded(this.avatar);
            this.avatarBounds.left = 0;
            this.avatarBounds.top = likeButtonTop;
            RectKt.setWidthFromLeft(this.avatarBounds, this.avatar.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.avatarBounds, this.avatar.getMeasuredHeight());
            ViewKt.layoutInFrame(this.avatar, this.avatarBounds);
            // The title text starts one grid increment to the right of the avatar. When the title
            // icon is visible, it is measured first so that its width plus a small gap is held
            // back from the title's maximum width.
            int textLeft = this.avatarBounds.right + gridIncrement;
            int textRightBound = width;
            if (this.secondaryImage.getVisibility() != GONE) {
                ViewKt.measureUnbounded(this.secondaryImage);
                RectKt.setWidthFromLeft(this.secondaryImageBounds, this.secondaryImage.getMeasuredWidth());
                RectKt.setBottomFromHeight(this.secondaryImageBounds, this.secondaryImage.getMeasuredHeight());
                textRightBound = width - (this.secondaryImageBounds.width() + smallGridIncrement);
            }

            this.title
                    .measure(
                            MeasureSpec.makeMeasureSpec(textRightBound - textLeft, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(smallGridIncrement * 3, MeasureSpec.EXACTLY)
                    );
            this.titleBounds.left = textLeft;
            RectKt.setWidthFromLeft(this.titleBounds, this.title.getMeasuredWidth());
            RectKt.setBottomFromHeight(this.titleBounds, this.title.getMeasuredHeight());
            // With no subtitle, the title is centered vertically on the avatar; otherwise the
            // title starts at the top of the avatar row and the subtitle sits directly under it.
            // Both texts have a fixed height of 3 small increments.
            if (this.subtitle.getVisibility() == GONE) {
                RectKt.setCenterY(this.titleBounds, RectKt.getCenterY(this.avatarBounds));
            } else {
                RectKt.setTop(this.titleBounds, likeButtonTop);
                int titleBottom = this.titleBounds.bottom;
                // The subtitle's width limit is width - textLeft and is not reduced by the title
                // icon, which sits beside the title only.
                this.subtitle
                        .measure(
                                MeasureSpec.makeMeasureSpec(width - textLeft, MeasureSpec.AT_MOST),
                                MeasureSpec.makeMeasureSpec(smallGridIncrement * 3, MeasureSpec.EXACTLY)
                        );
                this.subtitleBounds.left = textLeft;
                this.subtitleBounds.top = titleBottom;
                RectKt.setWidthFromLeft(this.subtitleBounds, this.subtitle.getMeasuredWidth());
                RectKt.setBottomFromHeight(this.subtitleBounds, this.subtitle.getMeasuredHeight());
                ViewKt.layoutInFrame(this.subtitle, this.subtitleBounds);
            }

            ViewKt.layoutInFrame(this.title, this.titleBounds);
            // The title icon is placed only now, because its position follows the title's final
            // bounds: centered on the title and one small increment after its right edge.
            if (this.secondaryImage.getVisibility() != GONE) {
                RectKt.setCenterY(this.secondaryImageBounds, RectKt.getCenterY(this.titleBounds));
                RectKt.setLeft(this.secondaryImageBounds, this.titleBounds.right + smallGridIncrement);
                ViewKt.layoutInFrame(this.secondaryImage, this.secondaryImageBounds);
            }

            // The ripple extends one small increment beyond every edge of the card; this shows
            // only because clipping is turned off both here and on the list.
            this.rippleBounds.left = -smallGridIncrement;
            this.rippleBounds.top = -smallGridIncrement;
            RectKt.setWidthFromLeft(this.rippleBounds, width + (smallGridIncrement * 2));
            RectKt.setBottomFromHeight(this.rippleBounds, height + (smallGridIncrement * 2));
            ViewKt.layoutInFrame(this.rippleView, this.rippleBounds);
            // The overlay covers exactly the card and is laid out directly without being measured.
            this.deletedOverlay.layout(0, 0, width, height);
        }

        public ElementItemView(Context context, com.bumptech.glide.RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered, Function1<? super Id, Unit> likeTapped) {
            super(context);
            this.glide = glide;
            this.intentCallback = (Function1<WidgetIntent, Unit>) intentTriggered;
            this.likeCallback = (Function1<Id, Unit>) likeTapped;
            // Builds every child once and adds them in drawing order; later children draw over
            // earlier ones, so the deleted overlay, added last, covers everything.
            this.avatar = new AvatarView(context, (byte) 0);
            this.avatarBounds = new Rect();
            this.pillDrawable = new GradientDrawable();
            this.pillDrawable.setShape(GradientDrawable.RECTANGLE);
            this.pillView = new View(context);
            this.pillView.setBackground(this.pillDrawable);
            this.pillBounds = new Rect();
            this.pillLabel = new StyledTextView(context, (byte) 0);
            this.pillLabel.setGravity(17);
            this.pillLabel.setStyle(StyledTextView.TextStyle.MICRO_LABEL);
            this.pillLabel.setTextColor(ContextKt.getColorRes(context, Res.Colors.snow));
            this.pillLabelBounds = new Rect();
            this.deletedOverlay = new StyledTextView(context, (byte) 0);
            this.deletedOverlay.setGravity(17);
            this.deletedOverlay.setStyle(StyledTextView.TextStyle.BODY_2);
            this.deletedOverlay.setText(this.deletedOverlay.getResources().getString(Res.StringIds.deleted));
            // The overlay has a snow background with alpha 0.9 applied, and asphalt text.
            this.deletedOverlay.setBackgroundColor(
                    ColorUtils.withAlpha(ContextKt.getColorRes(context, Res.Colors.snow), 0.9f)
            );
            this.deletedOverlay.setTextColor(ContextKt.getColorRes(context, Res.Colors.asphalt));
            this.likeButton = new FavoriteButton(context, (byte) 0);
            this.likeButtonBounds = new Rect();
            this.badge = new ImageWidgetView(context, (byte) 0);
            this.badgeBounds = new Rect();
            this.mainImage = new ImageWidgetView(context, (byte) 0);
            this.imageBounds = new Rect();
            this.subtitle = new StyledTextView(context, (byte) 0);
            this.subtitle.setGravity(17);
            this.subtitle.setStyle(StyledTextView.TextStyle.MINI_TEXT_2);
            this.subtitle.setTextColor(ContextKt.getColorRes(context, Res.Colors.asphalt));
            this.subtitleBounds = new Rect();
            this.secondaryImage = new ImageWidgetView(context, (byte) 0);
            this.secondaryImageBounds = new Rect();
            this.title = new StyledTextView(context, (byte) 0);
            this.title.setGravity(17);
            this.title.setStyle(StyledTextView.TextStyle.MINI_TEXT_1);
            this.title.setTextColor(ContextKt.getColorRes(context, Res.Colors.asphalt));
            this.titleBounds = new Rect();
            this.rippleView = new View(context);
            // The ripple uses asphalt at alpha 0.1 with no content layer and a rectangle mask, so
            // the press effect fills rippleView's bounds, which onLayout enlarges beyond the card.
            this.rippleView
                    .setBackground(
                            new RippleDrawable
                                    (
                                            ColorStateList.valueOf
                                                    (
                                                            ColorUtils.withAlpha(ContextKt.getColorRes(context, Res.Colors.asphalt), 0.1f)
                                                    ),
                                            null,
                                            (
                                                    new ShapeDrawable(new RectShape())
                                            ))
                    );
            this.rippleBounds = new Rect();
            int gridIncrement = this.getResources().getDimensionPixelSize(Res.Dimens.grid_increment);
            this.setClipChildren(false);
            ExtendedTouchAreaKt.setExtendedTouchArea(this.likeButton, gridIncrement * 2);
            this.addView(mainImage);
            // rippleView is added right after mainImage, so the press ripple draws over the image
            // but beneath the texts, icons and buttons.
            this.addView(rippleView);
            this.addView(avatar);
            this.addView(pillView);
            this.addView(pillLabel);
            this.addView(likeButton);
            this.addView(badge);
            this.addView(subtitle);
            this.addView(secondaryImage);
            this.addView(title);
            this.addView(deletedOverlay);
        }

        final AvatarView avatar;
        final ImageWidgetView mainImage;
        final View rippleView;
        final StyledTextView title;
        final ImageWidgetView secondaryImage;
        final ImageWidgetView badge;
        final StyledTextView subtitle;
        final StyledTextView pillLabel;
        final StyledTextView deletedOverlay;
        final FavoriteButton likeButton;
        private final View pillView;
    }

    /**
     * Every item gets one spacing on its right, and only the first item also gets one on its left.
     * The row therefore has one grid increment before the first card, between each pair of cards
     * and after the last card.
     */
    private static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = this.spacing;
            // Uses the layout position, so the rule follows the position in the current layout
            // pass.
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            if (childLayoutPosition == 0) {
                outRect.left = this.spacing;
            } else {
                outRect.left = 0;
            }
        }

        public ItemSpacingDecoration(Context context) {
            super();
            this.spacing = context.getResources().getDimensionPixelSize(Res.Dimens.grid_increment);
        }
    }

    /**
     * Horizontal, non-reversed layout whose default child params have a fixed width of 29 grid
     * increments and full height; an 8 px increment gives cards 232 px wide in a row 208 px tall.
     */
    private static final class ElementLayoutManager extends LinearLayoutManager {
        private final int itemWidth;

        @Override
        public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // -1 is the platform's MATCH_PARENT, so each card fills the list's exact height.
            return new RecyclerView.LayoutParams(this.itemWidth, -1);
        }

        public ElementLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
            this.itemWidth = context.getResources().getDimensionPixelSize(Res.Dimens.grid_increment) * 29;
        }
    }

    /**
     * Created on each bind; sends the bound element's action to the intent callback, read through
     * the static accessor.
     */
    static final class IntentClickListener implements View.OnClickListener {
        final ElementListView.ElementItemView itemView;
        final ElementListView.ListItem item;

        @Override
        public final void onClick(View v) {
            ElementListView.ElementItemView.getIntentCallback(itemView).invoke(item.element.action);
        }

        IntentClickListener(ElementListView.ElementItemView itemView, ElementListView.ListItem item) {
            this.itemView = itemView;
            this.item = item;
        }
    }

    /**
     * Created on each bind; sends the bound element's post id to the like callback, read through
     * the static accessor.
     */
    static final class LikeClickListener implements View.OnClickListener {
        final ElementListView.ElementItemView itemView;
        final ElementListView.ListItem item;

        @Override
        public final void onClick(View v) {
            ElementListView.ElementItemView.getLikeCallback(itemView).invoke(item.element.postId);
        }

        LikeClickListener(ElementListView.ElementItemView itemView, ElementListView.ListItem item) {
            this.itemView = itemView;
            this.item = item;
        }
    }
}
