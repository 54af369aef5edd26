/*
 * Loading placeholder with an indeterminate spinner near the top and a text label under it, sized
 * to fill a list slot. It takes its full spec size in onMeasure and does all child measuring and
 * placement in onLayout, using right - left and bottom - top as its own size.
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

public final class LoadingView extends ViewGroup {
   private final ProgressBar progressBar;
   private final Rect progressBounds = new Rect();
   final StyledTextView text;
   private final Rect textBounds = new Rect();

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int gridIncrement = this.getResources().getDimensionPixelSize(AppResources.Dimens.grid_increment);
      int width = right - left;
      ViewKt.measureUnbounded((View)this.progressBar);
      // The spinner starts seven grid increments from the top (56 px with an 8 px increment) at
      // its own unbounded size, centred horizontally.
      this.progressBounds.top = 7 * gridIncrement;
      RectKt.setWidthFromLeft(this.progressBounds, this.progressBar.getMeasuredWidth());
      RectKt.setBottomFromHeight(this.progressBounds, this.progressBar.getMeasuredHeight());
      RectKt.setCenterX(this.progressBounds, width / 2);
      ViewKt.layoutInFrame((View)this.progressBar, this.progressBounds);
      int progressBottom = this.progressBounds.bottom;
      this.textBounds.top = progressBottom + gridIncrement * 4;
      RectKt.setWidthFromLeft(this.textBounds, Math.round((float)width * 0.75F));
      // The text rect's height is the view height minus four increments, for example 800 - 32 =
      // 768, and its width is three quarters of the view width.
      RectKt.setBottomFromHeight(this.textBounds, bottom - top - gridIncrement * 4);
      RectKt.setCenterX(this.textBounds, width / 2);
      ViewKt.layoutInFrame((View)this.text, this.textBounds);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Takes the spec sizes as given, whatever their mode, so the children are sized only in
      // onLayout.
      this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
   }

   public LoadingView(Context context) {
      super(context);
      Intrinsics.checkParameterIsNotNull(context, "context");
      ProgressBar bar = new ProgressBar(context);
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

      // Falls back to the bar's own drawable when it is not a container or the container has no
      // current frame.
      if (drawable == null) {
         drawable = bar.getIndeterminateDrawable();
      }

      bar.setIndeterminateDrawable(drawable);
      bar.getIndeterminateDrawable().setColorFilter(ContextKt.getColorRes(context, AppResources.Colors.sand), PorterDuff.Mode.SRC_IN);
      bar.setIndeterminate(true);
      this.progressBar = bar;
      StyledTextView label = new StyledTextView(context, (byte)0);
      label.setGravity(1);
      label.setMaxLines(Integer.MAX_VALUE);
      // Uses BODY_3 rather than the overlay's BODY_1, and no background colour is set here.
      label.setStyle(StyledTextView.TextStyle.BODY_3);
      label.setTextColor(ContextKt.getColorRes(context, AppResources.Colors.asphalt));
      this.text = label;
      // MATCH_PARENT in both directions, so the view fills its list slot.
      LayoutParams layoutParams = (LayoutParams)((LayoutParams)(new RecyclerView.LayoutParams(-1, -1)));
      this.setLayoutParams((android.view.ViewGroup.LayoutParams)layoutParams);
      this.addView((View)this.progressBar);
      this.addView((View)this.text);
   }
}
