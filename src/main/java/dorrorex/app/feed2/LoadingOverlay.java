/*
 * Full-size loading screen that shows a tinted indeterminate spinner above a centred text label on
 * a snow background. onMeasure computes rectangles for both children and onLayout only places the
 * children into them, so the two rects are state carried from measure to layout, and layout relies
 * on a prior measure pass.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import kotlin.jvm.internal.Intrinsics;
import eu.callevo.fleet.layout.RectKt;
import eu.callevo.fleet.layout.ViewKt;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.profile.AppResources;
import dorrorex.app.o.extensions.ContextKt;

public final class LoadingOverlay extends ViewGroup {
   private final ProgressBar progressBar;
   private final Rect progressBounds = new Rect();
   final StyledTextView text;
   private final Rect textBounds = new Rect();

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Vertical gaps are multiples of this dimension; the text sits four increments below the
      // spinner.
      int gridIncrement = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      ViewKt.measureUnbounded((View)this.progressBar);
      this.progressBounds.top = 0;
      RectKt.setWidthFromLeft(this.progressBounds, this.progressBar.getMeasuredWidth());
      RectKt.setBottomFromHeight(this.progressBounds, this.progressBar.getMeasuredHeight());
      RectKt.setCenterX(this.progressBounds, width / 2);
      int progressBottom = this.progressBounds.bottom;
      this.textBounds.top = progressBottom + gridIncrement * 4;
      // The text column is three quarters of the view width and centred; for example a width of
      // 1080 gives 810.
      RectKt.setWidthFromLeft(this.textBounds, Math.round((float)width * 0.75F));
      RectKt.setCenterX(this.textBounds, width / 2);
      // Alpha above zero means the label is shown: its height is measured for the column width and
      // capped at half the view height, then spinner and text move down together as one block.
      if (this.text.getAlpha() > 0.0F) {
         RectKt.setBottomFromHeight(this.textBounds, kotlin.ranges.RangesKt.coerceAtMost(ViewKt.measureHeightForWidth((View)this.text, this.textBounds.width()), height / 2));
         // shift progress bar and text down so the block is centred vertically
         int offset = (height - this.textBounds.bottom) / 2;
         // Example: height 1000 with the text bottom at 180 gives an offset of 410, so the spinner
         // top moves from 0 to 410 and 410 px stay free below the text as well.
         int progressTop = RectKt.getTop(this.progressBounds);
         RectKt.setTop(this.progressBounds, progressTop + offset);
         int textTop = RectKt.getTop(this.textBounds);
         RectKt.setTop(this.textBounds, textTop + offset);
      } else {
         // With the label hidden only the spinner is centred on height / 2, and the text rect
         // still follows four increments below it.
         RectKt.setCenterY(this.progressBounds, height / 2);
         RectKt.setTop(this.textBounds, this.progressBounds.bottom + gridIncrement * 4);
         ViewKt.measureExactly((View)this.text, this.textBounds);
      }

      RectKt.setBottomFromHeight(this.textBounds, height / 2);
      this.setMeasuredDimension(width, height);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      ViewKt.layoutInFrame((View)this.progressBar, this.progressBounds);
      ViewKt.layoutInFrame((View)this.text, this.textBounds);
   }

   public LoadingOverlay(Context context) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      ProgressBar bar = new ProgressBar(context);
      // If the indeterminate drawable is a container, only its current frame is kept; otherwise,
      // or if there is no current frame, the original drawable stays.
      Drawable drawable = bar.getIndeterminateDrawable();
      DrawableContainer container;
      if (drawable instanceof DrawableContainer) {
         container = (DrawableContainer)drawable;
      } else {
         container = null;
      }

      if (container != null) {
         drawable = container.getCurrent();
      } else {
         drawable = null;
      }

      if (drawable == null) {
         drawable = bar.getIndeterminateDrawable();
      }

      bar.setIndeterminateDrawable(drawable);
      // SRC_IN keeps the drawable's shape but paints it in the sand colour.
      bar.getIndeterminateDrawable().setColorFilter(ContextKt.getColorRes(context, AppResources.Colors.sand), PorterDuff.Mode.SRC_IN);
      bar.setIndeterminate(true);
      this.progressBar = bar;
      StyledTextView label = new StyledTextView(context, (byte)0);
      // Gravity 1 is CENTER_HORIZONTAL; the unbounded line count lets long messages wrap, so the
      // height limit comes only from onMeasure.
      label.setGravity(1);
      label.setMaxLines(Integer.MAX_VALUE);
      label.setStyle(StyledTextView.TextStyle.BODY_1);
      label.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
      this.text = label;
      // -1 is MATCH_PARENT, so the overlay fills its list slot in both directions.
      LayoutParams layoutParams = (LayoutParams)((LayoutParams)(new RecyclerView.LayoutParams(-1, -1)));
      this.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParams);
      this.setBackgroundColor(ContextKt.getColorRes(context, AppResources.Colors.snow));
      this.addView((View)this.progressBar);
      this.addView((View)this.text);
   }
}
