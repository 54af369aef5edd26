/*
 * Lays out a three-tile mosaic: one large focused ImageWidgetView spanning two columns and two
 * rows, and two small square ones stacked in the remaining column. Each tile is covered by a
 * same-sized overlay view with the theme's selectable background. onMeasure derives every tile
 * size from the available width, reports the sizes once through the onMeasured callback, and
 * measures the children. onLayout then places the tiles on the left or right according to
 * layoutMode and pins any non-null badge near its tile's bottom-right corner. Static getters
 * expose the private views, image loader and intent callback to the listener and size-action
 * classes in this package.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import eu.callevo.fleet.layout.ViewKt;

import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.MosaicWidget;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ContextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TileLayout extends ViewGroup {
   final View firstSmallOverlay;
   final View focusedOverlay;
   final View secondSmallOverlay;
   final RequestManager imageLoader;
   /**
    * Starts as firstElement; onLayout tests only for firstElement, and every other value puts the
    * focused tile on the right.
    */
   MosaicWidget.MosaicFocus layoutMode;
   /**
    * Called at most once per assignment: onMeasure invokes it with (focused tile height, small
    * tile size) and then clears it to null.
    */
   Function2<? super Integer, ? super Integer, Unit> onMeasured;
   private final Function1<WidgetIntent, Unit> onIntentTriggered;
   /**
    * gridGap and badgeInset are both read from the same grid_increment dimension, so the tile
    * spacing and the badge inset start out equal.
    */
   private final int gridGap;
   private final int badgeInset;
   private final ImageWidgetView focusedElement;
   private final ImageWidgetView firstSmallElement;
   private final ImageWidgetView secondSmallElement;
   /**
    * Badges are optional and the constructor does not add them as children; measure and layout
    * skip each one while it is null.
    */
   ImageWidgetView focusedBadge;
   ImageWidgetView firstSmallBadge;
   ImageWidgetView secondSmallBadge;

   public static final Function1 getOnIntentTriggered(TileLayout layout) {
      return layout.onIntentTriggered;
   }

   public static final ImageWidgetView getFocusedElement(TileLayout layout) {
      return layout.focusedElement;
   }

   public static final RequestManager getImageLoader(TileLayout layout) {
      return layout.imageLoader;
   }

   public static final ImageWidgetView getFirstSmallElement(TileLayout layout) {
      return layout.firstSmallElement;
   }

   public static final ImageWidgetView getSecondSmallElement(TileLayout layout) {
      return layout.secondSmallElement;
   }

   public TileLayout(Context context, RequestManager glide, Function1<? super WidgetIntent, Unit> intentTriggered) {
      super(context);
      this.imageLoader = glide;
      this.onIntentTriggered = (Function1<WidgetIntent, Unit>)intentTriggered;
      this.gridGap = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      this.badgeInset = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      this.firstSmallElement = new ImageWidgetView(context, (byte)0);
      View overlay = new View(context);
      overlay.setBackground(ContextKt.getThemeDrawable(context, AppResources.AttrIds.selectableItemBackground));
      this.firstSmallOverlay = overlay;
      this.layoutMode = MosaicWidget.MosaicFocus.firstElement;
      this.secondSmallElement = new ImageWidgetView(context, (byte)0);
      overlay = new View(context);
      overlay.setBackground(ContextKt.getThemeDrawable(context, AppResources.AttrIds.selectableItemBackground));
      this.secondSmallOverlay = overlay;
      this.focusedElement = new ImageWidgetView(context, (byte)0);
      overlay = new View(context);
      overlay.setBackground(ContextKt.getThemeDrawable(context, AppResources.AttrIds.selectableItemBackground));
      this.focusedOverlay = overlay;
      // Each overlay is added right after its element, so in the default child drawing order it is
      // drawn above that element.
      this.addView((View)this.focusedElement);
      this.addView(this.focusedOverlay);
      this.addView((View)this.firstSmallElement);
      this.addView(this.firstSmallOverlay);
      this.addView((View)this.secondSmallElement);
      this.addView(this.secondSmallOverlay);
   }

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The left, top, right and bottom arguments are not used; positions come from this view's
      // measured width and the children's measured sizes, with the top row at y = 0.
      int rowTop = 0;
      int secondSmallLeft;
      MosaicWidget.MosaicFocus focus = this.layoutMode;
      int focusedLeft;
      int firstSmallLeft;
      // The focused tile sits on the left when the first element is focused, otherwise on the right
      if(Intrinsics.areEqual(focus, MosaicWidget.MosaicFocus.firstElement)) {
         focusedLeft = this.gridGap + 0;
         // Small tiles are right-aligned against the trailing gap, so pixels left over from the
         // integer division in onMeasure widen the middle gap: with a width of 1081 and a gap of
         // 24 the small size is 336 and the left edge is 721, which leaves 25 pixels after the
         // focused tile ending at 696.
         firstSmallLeft = this.getMeasuredWidth() - this.firstSmallElement.getMeasuredWidth() - this.gridGap + 0;
         secondSmallLeft = this.getMeasuredWidth() - this.secondSmallElement.getMeasuredWidth() - this.gridGap + 0;
      } else {
         focusedLeft = this.getMeasuredWidth() - this.focusedElement.getMeasuredWidth() - this.gridGap + 0;
         firstSmallLeft = this.gridGap + 0;
         secondSmallLeft = this.gridGap + 0;
      }

      this.focusedElement.layout(focusedLeft, rowTop, this.focusedElement.getMeasuredWidth() + focusedLeft, this.focusedElement.getMeasuredHeight());
      this.focusedOverlay.layout(focusedLeft, rowTop, this.focusedOverlay.getMeasuredWidth() + focusedLeft, this.focusedOverlay.getMeasuredHeight());
      ImageWidgetView focusedBadge = this.focusedBadge;
      // The badge is positioned from focusedElement.getRight() and getBottom(), which hold the new
      // bounds only because the element was laid out just above; the badge sits badgeInset inside
      // the tile's bottom-right corner.
      if(focusedBadge != null) {
         int badgeLeft = this.focusedElement.getRight() - focusedBadge.getMeasuredWidth() - this.badgeInset;
         int badgeTop = this.focusedElement.getBottom() - focusedBadge.getMeasuredHeight() - this.badgeInset;
         focusedBadge.layout(badgeLeft, badgeTop, focusedBadge.getMeasuredWidth() + badgeLeft, focusedBadge.getMeasuredHeight() + badgeTop);
      }

      this.firstSmallElement.layout(firstSmallLeft, rowTop, this.firstSmallElement.getMeasuredWidth() + firstSmallLeft, this.firstSmallElement.getMeasuredHeight());
      this.firstSmallOverlay.layout(firstSmallLeft, rowTop, this.firstSmallOverlay.getMeasuredWidth() + firstSmallLeft, this.firstSmallOverlay.getMeasuredHeight());
      ImageWidgetView firstSmallBadge = this.firstSmallBadge;
      if(firstSmallBadge != null) {
         int badgeLeft = this.firstSmallElement.getRight() - firstSmallBadge.getMeasuredWidth() - this.badgeInset;
         int badgeTop = this.firstSmallElement.getBottom() - firstSmallBadge.getMeasuredHeight() - this.badgeInset;
         firstSmallBadge.layout(badgeLeft, badgeTop, firstSmallBadge.getMeasuredWidth() + badgeLeft, firstSmallBadge.getMeasuredHeight() + badgeTop);
      }

      // The second small tile starts one gap below the first, so firstSmallElement must be laid
      // out before this line; with a small size of 336 and a gap of 24 it spans 360 to 696,
      // matching the focused tile's height.
      rowTop = this.firstSmallElement.getBottom() + this.gridGap;
      this.secondSmallElement.layout(secondSmallLeft, rowTop, this.secondSmallElement.getMeasuredWidth() + secondSmallLeft, this.secondSmallElement.getMeasuredHeight() + rowTop);
      this.secondSmallOverlay.layout(secondSmallLeft, rowTop, this.secondSmallOverlay.getMeasuredWidth() + secondSmallLeft, this.secondSmallOverlay.getMeasuredHeight() + rowTop);
      ImageWidgetView secondSmallBadge = this.secondSmallBadge;
      if(secondSmallBadge != null) {
         int badgeLeft = this.secondSmallElement.getRight() - secondSmallBadge.getMeasuredWidth() - this.badgeInset;
         int badgeTop = this.secondSmallElement.getBottom() - secondSmallBadge.getMeasuredHeight() - this.badgeInset;
         secondSmallBadge.layout(badgeLeft, badgeTop, secondSmallBadge.getMeasuredWidth() + badgeLeft, secondSmallBadge.getMeasuredHeight() + badgeTop);
      }

   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Only the size of the width spec is read; its mode and the whole height spec are ignored,
      // so the view always takes the given width.
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // Three columns with gaps; the focused tile spans two columns and two rows
      int smallSize = (width - this.gridGap * 3) / 3;
      int focusedWidth = smallSize * 2;
      int focusedHeight = this.gridGap + focusedWidth;
      // The callback fires before any child is measured and receives (focusedHeight, smallSize),
      // not the focused width.
      Function2 callback = this.onMeasured;
      if(callback != null) {
         callback.invoke(Integer.valueOf(focusedHeight), Integer.valueOf(smallSize));
      }

      // Clearing the callback means later measure passes do not repeat it until onMeasured is
      // assigned again.
      this.onMeasured = (Function2)null;
      this.focusedElement.measure(MeasureSpec.makeMeasureSpec(focusedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(focusedHeight, MeasureSpec.EXACTLY));
      // The focused overlay covers exactly the focused tile.
      this.focusedOverlay.measure(MeasureSpec.makeMeasureSpec(focusedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(focusedHeight, MeasureSpec.EXACTLY));
      ImageWidgetView badge = this.focusedBadge;
      if(badge != null) {
         // Badges are measured with ViewKt.measureUnbounded, independent of the tile sizes
         // computed above.
         ViewKt.measureUnbounded((View)badge);
      }

      this.firstSmallElement.measure(MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY));
      this.firstSmallOverlay.measure(MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY));
      badge = this.firstSmallBadge;
      if(badge != null) {
         ViewKt.measureUnbounded((View)badge);
      }

      this.secondSmallElement.measure(MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY));
      this.secondSmallOverlay.measure(MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(smallSize, MeasureSpec.EXACTLY));
      badge = this.secondSmallBadge;
      if(badge != null) {
         ViewKt.measureUnbounded((View)badge);
      }

      // The layout's height is the focused tile's measured height, which already covers both rows
      // of small tiles.
      this.setMeasuredDimension(width, this.focusedElement.getMeasuredHeight());
   }
}
