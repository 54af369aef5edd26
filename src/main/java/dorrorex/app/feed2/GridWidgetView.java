/*
 * Shows elements as a sideways-scrolling, two-row grid of image cells, and each cell sends its
 * element's action to the intentTriggered callback when tapped. The outer view fixes its height at
 * 39 grid increments and gives that exact size to its RecyclerView. The adapter and GridSpanLookup
 * share a period of three. Positions 0 and 1 of each group are half-size squares in the upper and
 * lower rows, and position 2 is a full-height square spanning both. The item decoration pads the
 * cells so the stacked pair lines up with the large cell.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import eu.callevo.fleet.layout.ColorUtils;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.ElementListWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.ui.TypedViewHolder;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class GridWidgetView extends ViewGroup {
  final GridAdapter adapter;
  private final RecyclerView recyclerView;

  /**
   * The recycler fills this view; child coordinates are relative to this view, so only the width
   * and height matter.
   */
  @Override protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    recyclerView.layout(0, 0, right - left, bottom - top);
  }
  public GridWidgetView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(glide, "glide");
    Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
    adapter = new GridAdapter(context, glide, intentTriggered);
    RecyclerView recycler = new RecyclerView(context);
    recycler.setAdapter(adapter);
    // Two spans with orientation 0 (horizontal), so the spans are rows and the grid scrolls
    // sideways.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 2, 0, false);
    layoutManager.setSpanSizeLookup(new GridSpanLookup());
    recycler.setLayoutManager(layoutManager);
    // Mode 2 is OVER_SCROLL_NEVER, so no edge glow shows at the ends.
    recycler.setOverScrollMode(2);
    recycler.addItemDecoration(new GridItemDecoration(context));
    // onMeasure sizes the recycler from this view's fixed height, whatever the content, so adapter
    // changes need not remeasure it.
    recycler.setHasFixedSize(true);
    recyclerView = recycler;
    addView(recyclerView);
  }

  @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int increment = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    // heightMeasureSpec is ignored; the height equals the adapter's fullSize, so a full-height
    // cell fills it exactly, e.g. 312 px for an 8-px increment.
    int height = increment * 39;
    // The recycler gets exactly this view's size.
    recyclerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    setMeasuredDimension(width, height);
  }

  /**
   * Adds one increment to the right of every cell and to the left of the first column, and pushes
   * the lower half-size cell down by topOffset.
   */
  private static final class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int gridIncrement;
    private final int topOffset;

    @Override public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      Intrinsics.checkParameterIsNotNull(outRect, "outRect");
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Intrinsics.checkParameterIsNotNull(state, "state");
      int position = parent.getChildLayoutPosition(view);
      outRect.right = gridIncrement;
      if (position <= 1) {
        outRect.left = gridIncrement;
      } else {
        outRect.left = 0;
      }
      // Only the second cell of each group of three, the one in the lower row, is shifted down.
      switch (position % 3) {
        case 1:
          outRect.top = topOffset;
          break;
        default:
          outRect.top = 0;
          break;
      }
    }

    public GridItemDecoration(Context context) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      int increment = context.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      int totalCell = increment * 39;
      int cellSize = (totalCell - increment) / 2;
      gridIncrement = increment;
      // cellSize is exactly 19 increments, so topOffset is half an increment rounded down; with 8
      // px, 156 - 152 = 4, and the lower 152-px cell plus 4 px fills its 156-px half of the 312-px
      // height.
      topOffset = (totalCell / 2) - cellSize;
    }
  }

  /**
   * Creates and binds GridCellView cells, sizing each by its view type from the same grid
   * increment as the outer view and decoration.
   */
  static final class GridAdapter extends RecyclerView.Adapter {
    public static final Marker marker;
    private static int TYPE_SPECIAL;
    private static int TYPE_NORMAL;
    private final RequestManager glide;
    private final Function1<WidgetIntent, Unit> intentTriggered;
    private final int spacing;
    private final int fullSize;
    private final int halfSize;

    static {
      TYPE_SPECIAL = 1;
      TYPE_NORMAL = 2;
      marker = new Marker((byte) 0);
    }

    @Override public final int getItemCount() {
      return elements.size();
    }

    /**
     * Every visual field is set again here because a holder can arrive still showing another
     * position's element.
     */
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      TypedViewHolder<GridCellView> vh = (TypedViewHolder) holder;
      Intrinsics.checkParameterIsNotNull(vh, "holder");
      ElementListWidget.ListElement element = (ElementListWidget.ListElement) elements.get(position);
      GridCellView cell = (GridCellView) vh.view;
      Intrinsics.checkParameterIsNotNull(element, "element");
      // Replaces the listener from any earlier bind, so the tap reports this element's action.
      cell.selection.setOnClickListener(new CellClickListener(cell, element));
      WidgetIcon icon = element.icon;
      if (icon != null) {
        cell.badge.setVisibility(View.VISIBLE);
        ImageWidgetView.bindDefault(cell.badge, icon, cell.glide);
      } else {
        // GONE hides a badge left from a previous element when this one has no icon.
        cell.badge.setVisibility(View.GONE);
      }
      ImageWidgetView.bindDefault(cell.imageView, element.image, cell.glide);
      // The cell's onLayout places the badge by its measured size, which can change with the new
      // icon.
      cell.requestLayout();
    }

    // Every third item is a full-height cell, the others are half-size.
    @Override public final int getItemViewType(int position) {
      int type;
      // Matches GridSpanLookup, which gives position 2 of each group a span of 2.
      switch (position % 3) {
        case 2:
          type = GridAdapter.TYPE_SPECIAL;
          break;
        default:
          type = GridAdapter.TYPE_NORMAL;
          break;
      }
      return type;
    }
    private static final class Marker {
      private Marker() {
      }

      public Marker(byte marker) {
        this();
      }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      Context context = parent.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
      GridCellView view = new GridCellView(context, glide, intentTriggered);
      // The size is fixed at creation; RecyclerView reuses holders only within one view type, so a
      // bind never needs to resize a cell.
      int size = viewType == TYPE_SPECIAL ? fullSize : halfSize;
      view.setLayoutParams(new GridLayoutManager.LayoutParams(size, size));
      return new TypedViewHolder(view);
    }
    List<ElementListWidget.ListElement> elements;

    public GridAdapter(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(glide, "glide");
      Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
      this.glide = glide;
      this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
      elements = (List) EmptyList.INSTANCE;
      int gridIncrement = context.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      fullSize = gridIncrement * 39;
      halfSize = (fullSize - gridIncrement) / 2;
      // fullSize - gridIncrement is 38 increments, so halfSize is exactly 19 increments and
      // spacing is always one increment; with 8 px these are 312, 152 and 8.
      spacing = fullSize - halfSize * 2;
    }
  }

  /**
   * Square cell with a full-size image, an optional badge in its bottom-right corner and a ripple
   * overlay on top that takes the taps.
   */
  static final class GridCellView extends ViewGroup {
    private final Function1<WidgetIntent, Unit> intentTriggered;
    final RequestManager glide;
    final ImageWidgetView badge;
    private final Rect bounds;
    final ImageWidgetView imageView;
    final View selection;

    // Lets the click listener reach the private callback.
    public static final Function1 getIntentTriggered(GridCellView cell) {
      return cell.intentTriggered;
    }

    @Override protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int margin = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      int width = right - left;
      int height = bottom - top;
      // The badge is measured at its own size, unconstrained by the cell.
      ViewKt.measureUnbounded(badge);
      // The badge's rect is anchored at its right and bottom edges, one increment in from the
      // cell's corner, and then sized from those edges by the badge's measured width and height.
      bounds.right = width - margin;
      bounds.bottom = height - margin;
      RectKt.setWidthFromRight(bounds, badge.getMeasuredWidth());
      RectKt.setTopFromHeight(bounds, badge.getMeasuredHeight());
      ViewKt.layoutInFrame(badge, bounds);
      imageView.layout(0, 0, width, height);
      selection.layout(0, 0, width, height);
    }
    public GridCellView(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(glide, "glide");
      Intrinsics.checkParameterIsNotNull(intentTriggered, "intentTriggered");
      this.glide = glide;
      this.intentTriggered = (Function1<WidgetIntent, Unit>) intentTriggered;
      badge = new ImageWidgetView(context, (byte) 0);
      bounds = new Rect();
      imageView = new ImageWidgetView(context, (byte) 0);
      View view = new View(context);
      ColorUtils colors = ColorUtils.INSTANCE;
      // The rectangular mask keeps the ripple inside the view, and the null content leaves the
      // overlay transparent until it is pressed.
      Drawable mask = new ShapeDrawable(new RectShape());
      RippleDrawable drawable = new RippleDrawable(ColorStateList.valueOf(ColorUtils.withAlpha(ContextKt.getColorRes(context, AppResources.Colors.snow), 0.2f)), (Drawable) null, mask);
      view.setBackground(drawable);
      selection = view;
      // Add order sets z-order: the badge draws over the image, and the selection overlay draws
      // over both and gets touches first.
      addView(imageView);
      addView(badge);
      addView(selection);
    }
  }
}
