/*
 * Lays out one optional image next to a single block of text. onMeasure works out a rectangle for
 * each child from dimension resources and stores them in imageBounds and textBounds. onLayout only
 * places the children into those stored rectangles, so it depends on measuring having run first.
 * The text is inset from the left by keyline_1, or by keyline_2 when the image is visible or
 * hasSubtitle is set. The image is centred vertically on the text.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.profile.AppResources;
import dorrorex.app.media2.ImageWidgetView;
import dorrorex.app.o.extensions.ContextKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTextView extends ViewGroup {
   final ImageWidgetView imageWidget;
   final StyledTextView textView;
   boolean hasSubtitle;
   private final Rect imageBounds;
   private final Rect textBounds;
   final com.bumptech.glide.RequestManager glide;

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      ViewKt.layoutInFrame((View)this.textView, this.textBounds);
      // A GONE image is neither measured nor given new bounds, so its rectangle may be stale and
      // must not be used.
      if(this.imageWidget.getVisibility() != View.GONE) {
         ViewKt.layoutInFrame((View)this.imageWidget, this.imageBounds);
      }

   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int gridIncrement = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      int smallGridIncrement = this.getResources().getDimensionPixelSize(AppResources.Dimens.small_grid_increment);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int textLeft = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_1);
      // If width were 360px and grid_increment 8px, contentWidth is 344. With textLeft at a
      // keyline_2 of 72px, the text gets 272px and ends at x=344, which leaves 16px on the right.
      int contentWidth = width - gridIncrement * 2;
      if(this.imageWidget.getVisibility() != View.GONE) {
         ViewKt.measureUnbounded((View)this.imageWidget);
         // The image starts small_grid_increment to the left of keyline_1 and keeps its own
         // unconstrained measured size.
         this.imageBounds.left = textLeft - smallGridIncrement;
         RectKt.setWidthFromLeft(this.imageBounds, this.imageWidget.getMeasuredWidth());
         RectKt.setBottomFromHeight(this.imageBounds, this.imageWidget.getMeasuredHeight());
         textLeft = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
      } else if(this.hasSubtitle) {
         textLeft = this.getResources().getDimensionPixelSize(AppResources.Dimens.keyline_2);
      }

      this.textBounds.left = textLeft;
      RectKt.setWidthFromLeft(this.textBounds, contentWidth - this.textBounds.left);
      RectKt.setBottomFromHeight(this.textBounds, ViewKt.measureHeightForWidth((View)this.textView, this.textBounds.width()));
      // Only the text decides the height. An image taller than the text therefore reaches above
      // and below the view, which setClipChildren(false) in the constructor lets it draw.
      int height = this.textBounds.bottom;
      if(this.imageWidget.getVisibility() != View.GONE) {
         // the image is centred vertically on the text
         RectKt.setCenterY(this.imageBounds, RectKt.getCenterY(this.textBounds));
      }

      this.setMeasuredDimension(width, height);
   }

   public ImageTextView(Context context, com.bumptech.glide.RequestManager glide) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(glide, "glide");
      this.glide = glide;
      ImageWidgetView image = new ImageWidgetView(context, (byte)0);
      this.imageWidget = image;
      this.imageBounds = new Rect();
      StyledTextView text = new StyledTextView(context, (byte)0);
      text.setStyle(StyledTextView.TextStyle.BODY_2);
      text.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
      this.textView = text;
      this.textBounds = new Rect();
      this.setClipChildren(false);
      this.addView((View)this.imageWidget);
      this.addView((View)this.textView);
   }
}
