/*
 * Shows a horizontally paged list of user cards above a row of page dots. The constructor wires a
 * shared CarouselLayoutManager into both the RecyclerView and SpacingDecoration; the manager
 * splits the width into spanCount equal cards and the decoration reads the margins it derives. A
 * scroll listener turns the horizontal scroll offset into a page fraction that slides
 * PageIndicator's active dot, and snaps to the nearest page when scrolling stops. FollowAdapter
 * binds each FollowItem into a FollowItemView, whose taps go to the followTapped or
 * intentTriggered callbacks given to the constructor. Every ViewGroup here computes child rects in
 * onMeasure and reuses them in onLayout, so layout relies on a preceding measure pass.
 */
package dorrorex.app.feed2;

import static eu.callevo.fleet.layout.RectKt.getCenterY;
import static eu.callevo.fleet.layout.RectKt.setBottomFromHeight;
import static eu.callevo.fleet.layout.RectKt.setCenterX;
import static eu.callevo.fleet.layout.RectKt.setCenterY;
import static eu.callevo.fleet.layout.RectKt.setWidthFromLeft;
import static eu.callevo.fleet.layout.RectKt.square;
import static eu.callevo.fleet.layout.ViewKt.layoutInFrame;
import static eu.callevo.fleet.layout.ViewKt.measureExactly;
import static eu.callevo.fleet.layout.ViewKt.measureHeightForWidth;
import static eu.callevo.fleet.layout.ViewKt.measureUnbounded;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import dorrorex.app.ui.TypedViewHolder;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.interfaces.InterstateButton;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.UsersCarouselWidget;
import dorrorex.app.model.widget.UsersCarouselWidget.CarouselElement.PromotedAction;
import dorrorex.app.model.widget.UsersCarouselWidget.CarouselElement.PromotedAction.PromotedFollow;
import dorrorex.app.model.widget.UsersCarouselWidget.CarouselElement.PromotedAction.PromotedSimple;
import dorrorex.app.ui.R;
import dorrorex.app.media2.AvatarView;
import dorrorex.app.media2.ImageWidgetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stacks the list above the indicator; both rects are filled in onMeasure and read back in
 * onLayout.
 */
public final class FollowCarousel extends ViewGroup {

  /**
   * Package-visible so owners can set items and itemCount directly.
   */
  final FollowAdapter adapter;
  final CarouselLayoutManager layoutManager;
  private final SpacingDecoration decoration;
  private final RecyclerView recyclerView;
  /**
   * Holds the list's frame, computed in onMeasure and applied in onLayout.
   */
  private final Rect listBounds;
  /**
   * Also read by the scroll listener, which moves its active dot.
   */
  final PageIndicator indicator;
  private final Rect indicatorBounds;

  /* Public */

  public static final class FollowItem {
    final UsersCarouselWidget.CarouselElement element;
    /**
     * When true the follow button shows an activity indicator and has no click listener.
     */
    final boolean isFollowOperationPending;
    /**
     * Chooses between the unfollow and follow titles and between the asphalt and clementine button
     * colours.
     */
    final boolean isFollowee;

    public FollowItem(UsersCarouselWidget.CarouselElement element, boolean isFollowOperationPending, boolean isFollowee) {
      this.element = element;
      this.isFollowOperationPending = isFollowOperationPending;
      this.isFollowee = isFollowee;
    }

    /**
     * Compares all three fields; Intrinsics.areEqual is Kotlin's null-tolerant equals, so two
     * items with null elements compare equal.
     */
    public final boolean equals(Object other) {
      if (this != other) {
        if (!(other instanceof FollowItem)) {
          return false;
        }
        FollowItem it = (FollowItem) other;
        if (!Intrinsics.areEqual(this.element, it.element) || this.isFollowOperationPending != it.isFollowOperationPending || this.isFollowee != it.isFollowee) {
          return false;
        }
      }
      return true;
    }

    /**
     * Combines the fields with multiplier 31, matching equals; a null element contributes 0.
     * Example: element hash h, pending true, followee false gives (h*31 + 1)*31 + 0.
     */
    public final int hashCode() {
      UsersCarouselWidget.CarouselElement carouselElement = this.element;
      int hashCode = (carouselElement != null ? carouselElement.hashCode() : 0) * 31;
      int pendingHash = (hashCode + (this.isFollowOperationPending ? 1 : 0)) * 31;
      return pendingHash + (this.isFollowee ? 1 : 0);
    }

    /**
     * Renders as Item(element=..., isFollowOperationPending=..., isFollowee=...).
     */
    public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Item");
      sb.append("(element=");
      sb.append(this.element);
      sb.append(", isFollowOperationPending=");
      sb.append(this.isFollowOperationPending);
      sb.append(", isFollowee=");
      sb.append(this.isFollowee);
      sb.append(")");
      return sb.toString();
    }
  }

  /**
   * followTapped receives the userId of a follow action; intentTriggered receives the intent of a
   * simple action and the element action when a card is tapped.
   */
  public FollowCarousel(Context context, final RequestManager glide, final Function1<? super Id, Unit> followTapped, Function1<? super WidgetIntent, Unit> intentTriggered) {
    super(context);
    this.adapter = new FollowAdapter(glide, followTapped, intentTriggered);
    this.layoutManager = new CarouselLayoutManager(context);
    this.decoration = new SpacingDecoration(this.layoutManager);
    RecyclerView listView = new RecyclerView(context);
    listView.setAdapter(this.adapter);
    // Lets card children that reach past the card's bounds, such as the enlarged ripple overlay,
    // draw outside it.
    listView.setClipChildren(false);
    listView.setLayoutManager(this.layoutManager);
    // Mode 2 is View.OVER_SCROLL_NEVER, so no edge glow appears at either end.
    listView.setOverScrollMode(2);
    listView.addOnScrollListener(new ScrollOffsetListener(new Function1<Float, Unit>() {

      // Unboxes the Float the listener passes and forwards it to the primitive overload.
      public final Unit invoke(Float offset) {
        invoke(offset.floatValue());
        return Unit.INSTANCE;
      }

      // Moves the active dot along with the scroll position, measured in pages
      public final void invoke(float offset) {
        PageIndicator indicator = FollowCarousel.this.indicator;
        // Skips all work when the page offset has not changed.
        if (indicator.offset != offset) {
          indicator.offset = offset;
          PageIndicator.Dot activeDot = indicator.activeDot;
          // One page moves the dot by one dot plus one gap, the same step PageIndicator uses
          // between dots. Example: dotSize 8 and dotSpacing 12 give 20 px per page, so offset 1.5
          // translates 30 px.
          float viewOffset = (indicator.dotSpacing + indicator.dotSize) * offset;
          if (activeDot.offset != viewOffset) {
            activeDot.offset = viewOffset;
            activeDot.view.setTranslationX(viewOffset);
          }
        }
      }
    }));
    // The decoration and the layout manager share one instance, so margins match the computed
    // child width.
    listView.addItemDecoration(this.decoration);
    listView.setHasFixedSize(true);
    this.recyclerView = listView;
    this.listBounds = new Rect();
    this.indicator = new PageIndicator(context);
    this.indicatorBounds = new Rect();
    setClipChildren(false);
    // Added after the list so the indicator is drawn above it.
    addView(this.recyclerView);
    addView(this.indicator);
  }

  /**
   * Ignores the height spec: height is always 2 + 14 + 5 grid increments. Example: an 8 px
   * increment puts the list at 16..128, the indicator at 128..168, and gives a measured height of
   * 168.
   */
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.grid_increment);
    int size = MeasureSpec.getSize(widthMeasureSpec);
    this.listBounds.top = dimensionPixelSize * 2;
    setWidthFromLeft(this.listBounds, size);
    setBottomFromHeight(this.listBounds, dimensionPixelSize * 14);
    measureExactly(this.recyclerView, this.listBounds);
    // The indicator begins exactly where the list ends, with no gap.
    this.indicatorBounds.top = this.listBounds.bottom;
    setBottomFromHeight(this.indicatorBounds, dimensionPixelSize * 5);
    setWidthFromLeft(this.indicatorBounds, size);
    measureExactly(this.indicator, this.indicatorBounds);
    // Width follows the incoming spec; height is the indicator's bottom edge.
    setMeasuredDimension(size, this.indicatorBounds.bottom);
  }

  /**
   * The arguments are unused; the rects from the last onMeasure already hold positions local to
   * this view.
   */
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    layoutInFrame(this.recyclerView, this.listBounds);
    layoutInFrame(this.indicator, this.indicatorBounds);
  }

  private static final class ScrollOffsetListener extends RecyclerView.OnScrollListener {
    private final Function1<Float, Unit> setOffset;

    public ScrollOffsetListener(Function1<? super Float, Unit> setOffset) {
      this.setOffset = (Function1<Float, Unit>) setOffset;
    }

    /**
     * Reports the offset in page widths. Example: a width of 1000 and a scroll offset of 1500 give
     * 1.5, halfway between the second and third page.
     */
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      float measuredWidth = (float) recyclerView.getMeasuredWidth();
      float computeHorizontalScrollOffset = (float) recyclerView.computeHorizontalScrollOffset();
      this.setOffset.invoke(Float.valueOf(computeHorizontalScrollOffset / measuredWidth));
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // State 0 is RecyclerView.SCROLL_STATE_IDLE.
      if (newState == 0) {
        // Once scrolling stops, snap to the nearest full page
        int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset() % recyclerView.getMeasuredWidth();
        // Example with width 1000: offset 2300 leaves 300, which is under 500, so it scrolls by
        // -300 back to 2000; offset 2700 leaves 700, so it scrolls by +300 to 3000. A remainder of
        // exactly 500 moves forward. Once on a page boundary the remainder is 0 and the scroll is
        // by 0.
        recyclerView.smoothScrollBy(computeHorizontalScrollOffset < recyclerView.getMeasuredWidth() / 2 ? -computeHorizontalScrollOffset : recyclerView.getMeasuredWidth() - computeHorizontalScrollOffset, 0);
      }
    }
  }

  /**
   * Uses a single view type; every holder wraps a FollowItemView that shares the adapter's Glide
   * manager and callbacks.
   */
  static final class FollowAdapter extends RecyclerView.Adapter {
    private final RequestManager glide;
    private final Function1<Id, Unit> onFollowTapped;
    private final Function1<WidgetIntent, Unit> onIntentTriggered;
    /**
     * Starts as Kotlin's EmptyList, so binds before any assignment find no items.
     */
    List<FollowItem> items;
    /**
     * Independent of items.size(); getItemCount reports this value, so the list can hold more
     * slots than loaded items.
     */
    int itemCount;

    public final int getItemCount() {
      return this.itemCount;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      return new TypedViewHolder<>(new FollowItemView(context, this.glide, this.onFollowTapped, this.onIntentTriggered));
    }

    public FollowAdapter(RequestManager glide, Function1<? super Id, Unit> followTapped, Function1<? super WidgetIntent, Unit> intentTriggered) {
      this.glide = glide;
      this.onFollowTapped = (Function1<Id, Unit>) followTapped;
      this.onIntentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
      this.items = (List) EmptyList.INSTANCE;
    }

    /**
     * Sets every part of a recycled FollowItemView from the item, because the view may still show
     * state from an earlier position.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      TypedViewHolder typedViewHolder = (TypedViewHolder) viewHolder;
      // Positions past the loaded items keep their slot but stay invisible
      if (position < this.items.size()) {
        final FollowItem followItem = this.items.get(position);
        final FollowItemView followItemView = (FollowItemView) typedViewHolder.view;
        // The avatar is bound at a square of six grid increments, the same size FollowItemView
        // gives the icon background.
        int dimensionPixelSize = followItemView.getResources().getDimensionPixelSize(R.dimen.grid_increment);
        WidgetAvatar widgetAvatar = followItem.element.avatar;
        if (widgetAvatar != null) {
          followItemView.avatar.setVisibility(View.VISIBLE);
          followItemView.avatar.bind(widgetAvatar, followItemView.glide, square(dimensionPixelSize * 6));
        } else {
          followItemView.avatar.setVisibility(View.GONE);
        }
        // The round backdrop follows the icon alone, whether or not an avatar is present.
        followItemView.avatarBackground.setVisibility(followItem.element.icon != null ? View.VISIBLE : View.GONE);
        WidgetIcon widgetIcon = followItem.element.icon;
        if (widgetIcon != null) {
          followItemView.primaryIcon.setVisibility(View.VISIBLE);
          ImageWidgetView.bindDefault(followItemView.primaryIcon, widgetIcon, followItemView.glide);
        } else {
          followItemView.primaryIcon.setVisibility(View.GONE);
        }
        final PromotedAction promotedAction = followItem.element.promotedAction;
        // A follow action shows the unfollow title for followees and the follow title otherwise,
        // with matching colours.
        if (promotedAction instanceof PromotedFollow) {
          CharSequence str = followItem.isFollowee ? ((PromotedFollow) promotedAction).unfollowTitle : ((PromotedFollow) promotedAction).followTitle;
          followItemView.actionButton.setText(str);
          followItemView.actionButton.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.outline, ContextKt.getColorRes(followItemView.getContext(), followItem.isFollowee ? R.color.asphalt : R.color.clementine));
          // While a follow request is pending, the listener is removed so repeated taps cannot
          // send another follow.
          if (followItem.isFollowOperationPending) {
            followItemView.actionButton.setShowsActivityIndicator(true);
            followItemView.actionButton.setOnClickListener(null);
          } else {
            followItemView.actionButton.setShowsActivityIndicator(false);
            followItemView.actionButton.setOnClickListener(new OnClickListener() {
              public final void onClick(View view) {
                // Reads userId from the captured action, so the tap reports the action bound at
                // that moment.
                followItemView.onFollowTapped.invoke(((PromotedFollow) promotedAction).userId);
              }
            });
          }
        } else if (promotedAction instanceof PromotedSimple) {
          // The spinner is turned off explicitly because a recycled view may come from a pending
          // follow bind.
          followItemView.actionButton.setShowsActivityIndicator(false);
          followItemView.actionButton.setText((CharSequence) ((PromotedSimple) promotedAction).title);
          followItemView.actionButton.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.outline, ContextKt.getColorRes(followItemView.getContext(), R.color.clementine));
          followItemView.actionButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
              followItemView.onIntentTriggered.invoke(((PromotedSimple) promotedAction).intent);
            }
          });
        }
        // The title icon drives the secondary icon drawn after the name.
        WidgetIcon widgetIcon2 = followItem.element.titleIcon;
        if (widgetIcon2 != null) {
          followItemView.secondaryIcon.setVisibility(View.VISIBLE);
          ImageWidgetView.bindDefault(followItemView.secondaryIcon, widgetIcon2, followItemView.glide);
        } else {
          followItemView.secondaryIcon.setVisibility(View.GONE);
        }
        followItemView.nameLabel.setText((CharSequence) followItem.element.title);
        // The overlay covers the whole card, so taps outside the button trigger the element's own
        // action.
        followItemView.rippleOverlay.setOnClickListener(new OnClickListener() {
          public final void onClick(View view) {
            followItemView.onIntentTriggered.invoke(followItem.element.action);
          }
        });
        // Visibilities and text have changed, and FollowItemView only recomputes its rects during
        // measure.
        followItemView.requestLayout();
        typedViewHolder.itemView.setVisibility(View.VISIBLE);
        return;
      }
      // INVISIBLE rather than GONE, so the empty slot still takes up its page width.
      typedViewHolder.itemView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Adds left and right insets per child so pages start and end with the layout manager's edge
   * spacing.
   */
  private static final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final CarouselLayoutManager layoutManager;

    public SpacingDecoration(CarouselLayoutManager layoutManager) {
      this.layoutManager = layoutManager;
    }

    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
      // Recalculates first so margins match the current width even if the manager has not yet
      // measured a child.
      this.layoutManager.recalculate();
      int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
      int spanCount = this.layoutManager.spanCount;
      boolean isFirstInPage = childLayoutPosition % spanCount == 0;
      boolean isLastItem = childLayoutPosition == this.layoutManager.getItemCount() - 1;
      // Example with spanCount 2: positions 0, 2, 4 are first in their page and positions 1, 3 are
      // last.
      boolean isLastInPage = childLayoutPosition % spanCount == spanCount - 1;
      if (isFirstInPage) {
        rect.left = this.layoutManager.edgeSpacing;
      } else {
        rect.left = 0;
      }
      // Checked before isLastInPage so the final item's margin pads out a partly filled last page.
      if (isLastItem) {
        rect.right = this.layoutManager.lastItemMargin;
      } else if (isLastInPage) {
        rect.right = this.layoutManager.edgeSpacing;
      } else {
        rect.right = this.layoutManager.itemSpacing;
      }
    }
  }

  /**
   * Lays out one card: an avatar, or an icon on a round backdrop, then the name with an optional
   * trailing icon, then an action button, with a tap overlay across the card.
   */
  static final class FollowItemView extends ViewGroup {
    final AvatarView avatar;
    private final Rect avatarBounds;
    final View avatarBackground;
    private final Rect avatarBackgroundBounds;
    private final Rect primaryIconBounds;
    private final Rect actionButtonBounds;
    private final Rect labelLineBounds;
    private final Rect secondaryIconBounds;
    final StyledTextView nameLabel;
    private final Rect nameLabelBounds;
    final View rippleOverlay;
    private final Rect rippleBounds;
    /**
     * Package-visible so FollowAdapter can pass it when binding images.
     */
    final RequestManager glide;
    private final Function1<Id, Unit> onFollowTapped;
    private final Function1<WidgetIntent, Unit> onIntentTriggered;
    final InterstateButton actionButton;
    final ImageWidgetView primaryIcon;
    final ImageWidgetView secondaryIcon;

    public FollowItemView(Context context, RequestManager glide, Function1<? super Id, Unit> followTapped, Function1<? super WidgetIntent, Unit> intentTriggered) {
      super(context);
      this.glide = glide;
      this.onFollowTapped = (Function1<Id, Unit>) followTapped;
      this.onIntentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;


      this.avatar = new AvatarView(context, (byte) 0);
      this.avatarBounds = new Rect();
      View backgroundView = new View(context);
      // A round asphalt backdrop, shown behind the primary icon when no avatar is displayed.
      ShapeDrawable ovalDrawable = new ShapeDrawable(new OvalShape());
      ovalDrawable.getPaint().setColor(ContextKt.getColorRes(context, R.color.asphalt));
      backgroundView.setBackground(ovalDrawable);
      this.avatarBackground = backgroundView;
      this.avatarBackgroundBounds = new Rect();

      this.primaryIcon = new ImageWidgetView(context, (byte) 0);


      this.primaryIconBounds = new Rect();

      this.actionButton = new InterstateButton(context, null, 0, 6, null);
      this.actionButtonBounds = new Rect();
      this.labelLineBounds = new Rect();

      this.secondaryIcon = new ImageWidgetView(context, (byte) 0);


      this.secondaryIconBounds = new Rect();
      StyledTextView styledTextView = new StyledTextView(context, (byte) 0);
      // Gravity 1 is Gravity.CENTER_HORIZONTAL, and names wrap to at most two lines.
      styledTextView.setGravity(1);
      styledTextView.setMaxLines(2);
      styledTextView.setStyle(StyledTextView.TextStyle.MINI_TEXT_1);
      styledTextView.setTextColor(ContextKt.getColorRes(context, R.color.asphalt));
      this.nameLabel = styledTextView;
      this.nameLabelBounds = new Rect();
      View view = new View(context);
      ColorStateList rippleColor = ColorStateList.valueOf(ColorUtils.INSTANCE.withAlpha(ContextKt.getColorRes(context, R.color.asphalt), 0.1f));
      ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
      // RippleDrawable takes a null content layer and a rectangle mask, so only the ripple is
      // drawn, bounded by the overlay's rect.
      view.setBackground(new RippleDrawable(rippleColor, null, shapeDrawable));
      this.rippleOverlay = view;
      this.rippleBounds = new Rect();

      // Lets the ripple overlay, which extends past the card on every side, draw outside it.
      setClipChildren(false);
      addView(this.avatar);
      addView(this.avatarBackground);
      addView(this.primaryIcon);
      // Added after the avatar and icons but before the button and label: the button sits above
      // the overlay and gets taps in its own area first, while the overlay takes taps across the
      // rest of the card.
      addView(this.rippleOverlay);
      addView(this.actionButton);
      addView(this.secondaryIcon);
      addView(this.nameLabel);
    }

    /**
     * Stacks content from the top: the avatar or backdrop, one grid gap, a label five small
     * increments tall, one grid gap, then the button. With neither avatar nor icon shown, the
     * label starts at 0.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int size = MeasureSpec.getSize(widthMeasureSpec);
      int size2 = MeasureSpec.getSize(heightMeasureSpec);
      int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.grid_increment);
      int dimensionPixelSize2 = getResources().getDimensionPixelSize(R.dimen.small_grid_increment);
      int bottom = 0;

      if (this.avatar.getVisibility() != View.GONE) {
        measureUnbounded(this.avatar);
        this.avatarBounds.top = 0;
        setWidthFromLeft(this.avatarBounds, this.avatar.getMeasuredWidth());
        setBottomFromHeight(this.avatarBounds, this.avatar.getMeasuredHeight());
        setCenterX(this.avatarBounds, size / 2);
        Rect rect = this.avatarBounds;
        // Example: a 48 px avatar with an 8 px grid puts the label top at 56.
        bottom = rect.bottom + dimensionPixelSize;
      } else if (this.primaryIcon.getVisibility() != View.GONE) {
        // Without an avatar the icon sits centered on a round background
        this.avatarBackgroundBounds.top = 0;
        // Six grid increments square, the same size the adapter gives the avatar.
        setWidthFromLeft(this.avatarBackgroundBounds, dimensionPixelSize * 6);
        setBottomFromHeight(this.avatarBackgroundBounds, dimensionPixelSize * 6);
        setCenterX(this.avatarBackgroundBounds, size / 2);
        measureExactly(this.avatarBackground, this.avatarBackgroundBounds);

        Rect rect2 = this.avatarBackgroundBounds;
        bottom = rect2.bottom + dimensionPixelSize;
        measureUnbounded(this.primaryIcon);
        setWidthFromLeft(this.primaryIconBounds, this.primaryIcon.getMeasuredWidth());
        setBottomFromHeight(this.primaryIconBounds, this.primaryIcon.getMeasuredHeight());


        // Centres the icon both ways inside the backdrop.
        setCenterX(this.primaryIconBounds, this.avatarBackgroundBounds.centerX());
        setCenterY(this.primaryIconBounds, getCenterY(this.avatarBackgroundBounds));

      }
      this.nameLabelBounds.top = bottom;
      setWidthFromLeft(this.nameLabelBounds, size);
      setBottomFromHeight(this.nameLabelBounds, dimensionPixelSize2 * 5);
      measureExactly(this.nameLabel, this.nameLabelBounds);

      this.nameLabel.getExtendedPaddingTop();
      int lineCount = this.nameLabel.getLineCount();
      if (this.secondaryIcon.getVisibility() != View.GONE) {
        // Needs at least one laid-out line to anchor the icon; otherwise the icon rect is left as
        // it was.
        if (lineCount > 0) {
          // The secondary icon follows the end of the label's last line
          Rect lineBounds = this.labelLineBounds;
          this.nameLabel.getLineBounds(lineCount - 1, lineBounds);
          // Replaces the right edge with where the text of the last line actually ends, which
          // varies because the label is centred.
          lineBounds.right = (int) this.nameLabel.getLayout().getLineRight(lineCount - 1);
          // Shifts the line rect from label coordinates into card coordinates.
          RectKt.setLeft(lineBounds, lineBounds.left + this.nameLabelBounds.left);
          RectKt.setTop(lineBounds, RectKt.getTop(lineBounds) + this.nameLabelBounds.top);
          measureUnbounded(this.secondaryIcon);
          Rect iconBounds = this.secondaryIconBounds;
          // Starts the icon right where the last line's text ends, centred vertically on that
          // line.
          iconBounds.left = lineBounds.right;
          setWidthFromLeft(iconBounds, this.secondaryIcon.getMeasuredWidth());
          setBottomFromHeight(iconBounds, this.secondaryIcon.getMeasuredHeight());
          setCenterY(iconBounds, getCenterY(lineBounds));
        }
      }
      // The button starts one grid increment below the label.
      int buttonTop = this.nameLabelBounds.bottom + dimensionPixelSize;
      this.actionButtonBounds.top = buttonTop;
      setWidthFromLeft(this.actionButtonBounds, size);
      setBottomFromHeight(this.actionButtonBounds, measureHeightForWidth(this.actionButton, this.actionButtonBounds.width()));
      // The ripple rect reaches one small increment past each edge. Example: a 200x300 card with a
      // 4 px increment gives a 208x308 rect at (-4, -4).
      this.rippleBounds.left = -dimensionPixelSize2;
      this.rippleBounds.top = -dimensionPixelSize2;
      setWidthFromLeft(this.rippleBounds, size + dimensionPixelSize2 * 2);
      setBottomFromHeight(this.rippleBounds, size2 + dimensionPixelSize2 * 2);
      // Takes exactly the given size; the layout manager gives each card a fixed width and
      // MATCH_PARENT height.
      setMeasuredDimension(size, size2);
    }

    /**
     * Hidden parts are skipped so their stale rects are never applied.
     */
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      layoutInFrame(this.actionButton, this.actionButtonBounds);
      layoutInFrame(this.nameLabel, this.nameLabelBounds);
      layoutInFrame(this.rippleOverlay, this.rippleBounds);
      if (this.avatar.getVisibility() != View.GONE) {
        layoutInFrame(this.avatar, this.avatarBounds);
      }
      if (this.avatarBackground.getVisibility() != View.GONE) {
        layoutInFrame(this.avatarBackground, this.avatarBackgroundBounds);
      }
      if (this.primaryIcon.getVisibility() != View.GONE) {
        layoutInFrame(this.primaryIcon, this.primaryIconBounds);
      }
      if (this.secondaryIcon.getVisibility() != View.GONE) {
        layoutInFrame(this.secondaryIcon, this.secondaryIconBounds);
      }
    }
  }

  /**
   * A horizontal, non-reversed LinearLayoutManager that gives every child the same width so
   * spanCount cards fill one page.
   */
  static final class CarouselLayoutManager extends LinearLayoutManager {
    /**
     * Set at start and whenever the width changes; recalculate recomputes its values while it is
     * true.
     */
    boolean dirty = true;
    final int itemSpacing;
    final int edgeSpacing;
    /**
     * Right margin for the final item, sized so a partly filled last page still spans the full
     * width.
     */
    int lastItemMargin;
    /**
     * Cards per page; starts at 1.
     */
    int spanCount;
    private int childWidth;
    private int lastWidth;
    private int trailingMargin;

    public CarouselLayoutManager(Context context) {
      super(context, 0, false);
      this.itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_increment);
      this.edgeSpacing = this.itemSpacing * 2;
      this.trailingMargin = this.itemSpacing * 2;
      this.lastItemMargin = this.trailingMargin;
      // Starts at one card per page until spanCount is changed.
      this.spanCount = 1;
    }

    public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
      recalculate();
      // Height -1 is MATCH_PARENT and the width is the computed card width; this is applied before
      // the superclass measures the child.
      child.getLayoutParams().height = -1;
      child.getLayoutParams().width = this.childWidth;
      super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    // Splits the width into spanCount equal children and derives the margins that fill the rest
    public final void recalculate() {
      int width = getWidth();
      if (width != this.lastWidth) {
        this.dirty = true;
        this.lastWidth = width;
      }
      if (this.dirty) {
        int span = this.spanCount;
        // Subtracts the trailing margin left by the previous pass, which starts at two grid
        // increments.
        int itemWidth = ((((width - (this.itemSpacing * (span - 1))) - this.edgeSpacing) - this.trailingMargin) / span);
        // Collects the integer-division remainder into the trailing margin, so the page widths
        // still add up to the full width.
        this.trailingMargin = ((width - (span * itemWidth)) - ((this.spanCount - 1) * this.itemSpacing)) - this.edgeSpacing;
        int itemCount = getItemCount() % this.spanCount;
        if (itemCount == 0) {
          this.lastItemMargin = this.trailingMargin;
        } else {
          this.lastItemMargin = ((width - (itemCount * itemWidth)) - ((itemCount - 1) * this.itemSpacing)) - this.edgeSpacing;
        }
        this.childWidth = itemWidth;
      }
    }
  }

  /**
   * Draws one grey dot per page plus a coloured active dot that is moved by translation rather
   * than by re-layout.
   */
  static final class PageIndicator extends ViewGroup {
    /**
     * onMeasure centres the row using this count but positions the dots list, so layoutDots must
     * run after it changes.
     */
    int dotCount;
    /**
     * Current position in pages, as set by the carousel's scroll listener.
     */
    float offset;
    final int dotSize = (getResources().getDimensionPixelSize(R.dimen.grid_increment));
    /**
     * The gap is 1.5 dot sizes, e.g. 8 px dots with 12 px gaps, so one page step is 20 px.
     */
    final int dotSpacing = (dotSize + dotSize / 2);
    final Dot activeDot;
    private final List<Dot> dots = new ArrayList<>();



    public PageIndicator(Context context) {
      super(context);
      this.activeDot = new Dot(ContextKt.getColorRes(context, R.color.clementine), context);
      addView(this.activeDot.view);
    }

    /**
     * Replaces all grey dots with dotCount new ones; with a count of 0 the range 0..-1 is empty
     * and no dots are made.
     */
    final void layoutDots() {
      for (Dot dot : this.dots) {
        removeView(dot.view);
      }
      this.dots.clear();
      int colorRes = ContextKt.getColorRes(getContext(), R.color.stone);
      IntRange intRange = new IntRange(0, this.dotCount - 1);
      Iterator it = intRange.iterator();
      while (it.hasNext()) {
        ((IntIterator) it).nextInt();
        Context context = getContext();
        Dot dot = new Dot(colorRes, context);
        addView(dot.view);
        this.dots.add(dot);
      }
      // New dots are added after the active dot, so it is raised to be drawn above them again.
      this.activeDot.view.bringToFront();
      requestLayout();
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int size = MeasureSpec.getSize(widthMeasureSpec);
      int size2 = MeasureSpec.getSize(heightMeasureSpec);
      int middleY = size2 / 2;
      int count = this.dotCount;
      // Left edge of the horizontally centered row of dots
      int startX = (size - (this.dotSpacing * (count - 1) + (count * this.dotSize))) / 2;
      // A mutable holder for the running left edge as each dot is placed.
      Ref.IntRef intRef = new Ref.IntRef();
      intRef.element = startX;
      for (Dot dot : this.dots) {
        dot.bounds.left = intRef.element;
        setWidthFromLeft(dot.bounds, this.dotSize);
        setBottomFromHeight(dot.bounds, this.dotSize);
        setCenterY(dot.bounds, middleY);
        intRef.element = intRef.element + (this.dotSize + this.dotSpacing);
      }
      // The active dot's rect is fixed at the first dot; its translationX carries it to the
      // current page.
      this.activeDot.bounds.left = startX;
      setWidthFromLeft(this.activeDot.bounds, this.dotSize);
      setBottomFromHeight(this.activeDot.bounds, this.dotSize);
      setCenterY(this.activeDot.bounds, middleY);

      setMeasuredDimension(size, size2);
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      for (Dot dot : this.dots) {
        dot.layout();
      }
      this.activeDot.layout();
    }

    /**
     * Fills a circle in the dot's colour; setColorFilter and setAlpha have no effect.
     */
    private static final class CircleDrawable extends Drawable {
      private final int color;
      private final Paint paint;

      public final void setColorFilter(ColorFilter colorFilter) {
      }

      public final void setAlpha(int alpha) {
      }

      public final int getOpacity() {
        return -1;
      }

      public final void draw(Canvas canvas) {
        Rect clipBounds = canvas.getClipBounds();
        // The radius is the clip's centerX, which equals half the width when the clip starts at x
        // = 0, as it does for a view's own background.
        canvas.drawCircle((float) clipBounds.centerX(), (float) clipBounds.centerY(), (float) clipBounds.centerX(), this.paint);
      }

      public CircleDrawable(int color) {
        this.color = color;
        Paint paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        this.paint = paint;
      }
    }

    /**
     * Couples a dot's view with the rect onMeasure computes for it.
     */
    private static final class Dot {
      /**
       * Last translation applied to the view, used to skip unchanged updates.
       */
      float offset;
      final Rect bounds;
      private final int color;
      final View view;

      public Dot(int color, Context context) {
        this.color = color;
        View dotView = new View(context);
        dotView.setBackground(new CircleDrawable(this.color));
        this.view = dotView;
        this.bounds = new Rect();
      }

      public final void layout() {
        layoutInFrame(this.view, this.bounds);
      }
    }

  }

}
