/*
 * A two-argument callback that takes a focused size and a small size in pixels and binds the image
 * of each of three mosaic elements to the matching ImageWidgetView of a TileLayout. It reaches the
 * layout's private views and image loader through that class's static getters. Its (Integer,
 * Integer) shape matches what TileLayout.onMeasure passes to onMeasured.
 */
package dorrorex.app.feed2;

import android.graphics.Rect;

import dorrorex.app.model.widget.MosaicWidget;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LayoutSizeAction extends Lambda implements Function2 {
   final TileLayout this$0;
   final MosaicWidget.MosaicElement $focusedElement;
   final MosaicWidget.MosaicElement $firstSmallElement;
   final MosaicWidget.MosaicElement $secondSmallElement;

   @Override
   public final Object invoke(Object focusedSize, Object smallSize) {
      invoke(((Number)focusedSize).intValue(), ((Number)smallSize).intValue());
      return Unit.INSTANCE;
   }

   /**
    * Each bound Rect is a square at the origin: with a small size of 100 and a focused size of
    * 208, the focused image gets 208x208 and both small images get 100x100.
    */
   public final void invoke(int focusedSize, int smallSize) {
      TileLayout.getFocusedElement(this.this$0).bind(this.$focusedElement.image, TileLayout.getImageLoader(this.this$0), new Rect(0, 0, focusedSize, focusedSize));
      TileLayout.getFirstSmallElement(this.this$0).bind(this.$firstSmallElement.image, TileLayout.getImageLoader(this.this$0), new Rect(0, 0, smallSize, smallSize));
      TileLayout.getSecondSmallElement(this.this$0).bind(this.$secondSmallElement.image, TileLayout.getImageLoader(this.this$0), new Rect(0, 0, smallSize, smallSize));
   }

   LayoutSizeAction(TileLayout layout, MosaicWidget.MosaicElement focusedElement, MosaicWidget.MosaicElement firstSmallElement, MosaicWidget.MosaicElement secondSmallElement) {
      super(2);
      this.this$0 = layout;
      this.$focusedElement = focusedElement;
      this.$firstSmallElement = firstSmallElement;
      this.$secondSmallElement = secondSmallElement;
   }
}
