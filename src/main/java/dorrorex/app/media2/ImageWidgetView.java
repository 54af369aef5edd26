/*
 * Shows one WidgetIcon in one of three ways. A ColorIcon becomes the view's background colour, a
 * RemoteIcon is loaded by Glide into a child ImageView, and a LocalIcon sets a drawable resource
 * on that child. The child ImageView is created on first need, kept across later binds, and
 * removed again for a colour icon, so this view holds at most one child. bind stores the icon and
 * optional pixel bounds, onMeasure reads them to size the view, and onLayout stretches the child
 * over the whole view.
 */
package dorrorex.app.media2;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.text2.ElementColorKt;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.o.extensions.ViewKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImageWidgetView extends ViewGroup {
   private WidgetIcon widgetImage;
   /**
    * Pixel size chosen by the caller at bind. Null means the size comes from the icon's own width
    * and height through dpToPx.
    */
   private Rect bounds;
   private ImageView imageView;

   private void setWidgetImage(WidgetIcon widgetImage) {
      this.widgetImage = widgetImage;
   }

   public final WidgetIcon getWidgetImage() {
      return this.widgetImage;
   }

   @Override
   protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      if(this.imageView != null) {
         // The child fills this view exactly, at the size onMeasure gave it.
         this.imageView.layout(0, 0, right - left, bottom - top);
      }

   }

   @Override
   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      float fallbackHeight = 0.0F;
      WidgetIcon icon = this.widgetImage;
      int width;
      // Each dimension is chosen in the same order: an EXACTLY spec wins, then the bind bounds,
      // then the icon's size through dpToPx, and 0 with no icon. For example, an EXACTLY width of
      // 200, a non-exact height and bounds of 50x30 give 200x30.
      if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
         width = MeasureSpec.getSize(widthMeasureSpec);
      } else {
         Rect widthBounds = this.bounds;
         if(widthBounds != null) {
            width = widthBounds.width();
         } else {
            width = ContextKt.dpToPx(this.getContext(), icon != null?(float)icon.getWidth():0.0F);
         }
      }

      int height;
      if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
         height = MeasureSpec.getSize(heightMeasureSpec);
      } else {
         Rect heightBounds = this.bounds;
         if(heightBounds != null) {
            height = heightBounds.height();
         } else {
            Context context = this.getContext();
            if(icon != null) {
               fallbackHeight = icon.getHeight();
            }

            height = ContextKt.dpToPx(context, (float)fallbackHeight);
         }
      }

      if(this.imageView != null) {
         // The child is forced to exactly the chosen size, which matches the frame onLayout gives
         // it.
         this.imageView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
      }

      this.setMeasuredDimension(width, height);
   }

   /**
    * Binds without bounds, so the size comes from the icon itself.
    */
   public static void bindDefault(ImageWidgetView view, WidgetIcon widgetImage, com.bumptech.glide.RequestManager requestManager) {
      view.bind(widgetImage, requestManager, (Rect)null);
   }

   public final void bind(final WidgetIcon widgetImage, com.bumptech.glide.RequestManager requestManager, Rect bounds) {
      Intrinsics.checkParameterIsNotNull(widgetImage, "widgetImage");
      Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
      this.bounds = bounds;
      this.widgetImage = widgetImage;
      // Clears any tint from an earlier bind before a new one may be set. An icon of none of the
      // three handled types gets only this clearing, the stored icon and bounds, and a new layout.
      if(this.imageView != null) {
         this.imageView.clearColorFilter();
      }

      if(widgetImage instanceof WidgetIcon.ColorIcon) {
         if(this.imageView != null) {
            // A colour icon needs no child, so the child is detached and dropped. A later image
            // icon creates a new one.
            ViewKt.removeFromParent((View)this.imageView);
         }

         this.imageView = (ImageView)null;
         PaletteColor color = ((WidgetIcon.ColorIcon)this.widgetImage).color;
         Context context = this.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         this.setBackgroundColor(ElementColorKt.elementColor(color, context));
      } else {
         Context context;
         ImageView view;
         PaletteColor color;
         if(widgetImage instanceof WidgetIcon.RemoteIcon) {
            if(this.imageView == null) {
               view = new ImageView(this.getContext());
               view.setScaleType(ImageView.ScaleType.CENTER_CROP);
               this.addView((View)view);
               this.imageView = view;
            }

            int width;
            // The load size comes from the bounds when given, otherwise from the icon's size
            // through dpToPx.
            if(bounds != null) {
               width = bounds.width();
            } else {
               width = ContextKt.dpToPx(this.getContext(), (float)widgetImage.getWidth());
            }

            int height;
            if(bounds != null) {
               height = bounds.height();
            } else {
               height = ContextKt.dpToPx(this.getContext(), (float)widgetImage.getHeight());
            }

            com.bumptech.glide.DrawableTypeRequest<Uri> request = requestManager.load(((WidgetIcon.RemoteIcon)widgetImage).url);
            // The override is skipped when either side is 0 or less, for example a 0x40 size,
            // which leaves the request without an explicit size.
            if(width > 0 && height > 0) {
               request.override(width, height);
            }

            request.centerCrop().into(this.imageView);
            color = ((WidgetIcon.RemoteIcon)widgetImage).tintColor;
            if(color != null) {
               view = this.imageView;
               if(view != null) {
                  context = this.getContext();
                  Intrinsics.checkExpressionValueIsNotNull(context, "context");
                  view.setColorFilter(ElementColorKt.elementColor(color, context));
               }
            }

            color = ((WidgetIcon.RemoteIcon)widgetImage).backgroundColor;
            int backgroundColor;
            if(color != null) {
               context = this.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               backgroundColor = ElementColorKt.elementColor(color, context);
            } else {
               // With no background colour the view goes transparent, so a colour from an earlier
               // bind does not show behind the image.
               backgroundColor = ContextKt.getColorRes(this.getContext(), android.R.color.transparent);
            }

            this.setBackgroundColor(backgroundColor);
         } else if(widgetImage instanceof WidgetIcon.LocalIcon) {
            // A local icon has no background colour, so one from an earlier bind is cleared.
            this.setBackgroundColor(ContextKt.getColorRes(this.getContext(), android.R.color.transparent));
            if(this.imageView == null) {
               view = new ImageView(this.getContext());
               view.setScaleType(ImageView.ScaleType.CENTER_CROP);
               this.addView((View)view);
               this.imageView = view;
            }

            // Glide.clear cancels any request from an earlier remote bind on this reused child,
            // which could otherwise finish later and replace the local resource.
            view = this.imageView;
            if(view != null) {
               // a reused image view has to show the resource of the current icon
               com.bumptech.glide.Glide.clear(view);
               view.setImageResource(((WidgetIcon.LocalIcon)widgetImage).resourceId);
               LayoutParams layoutParams = view.getLayoutParams();
               if(layoutParams != null) {
                  // The child's layout params, when it has any, take the icon's width and height
                  // as they are.
                  layoutParams.width = widgetImage.getWidth();
                  layoutParams.height = widgetImage.getHeight();
               }
            }

            color = ((WidgetIcon.LocalIcon)widgetImage).tintColor;
            if(color != null) {
               view = this.imageView;
               if(view != null) {
                  context = this.getContext();
                  Intrinsics.checkExpressionValueIsNotNull(context, "context");
                  view.setColorFilter(ElementColorKt.elementColor(color, context));
               }
            }
         }
      }

      // Size and content may have changed, so the view measures again with the new icon and
      // bounds.
      this.requestLayout();
   }

   private ImageWidgetView(Context context) {
      super(context, (AttributeSet)null, 0);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public ImageWidgetView(Context context, byte marker) {
      // The byte argument is ignored. It only gives other classes a public way to reach the
      // private constructor.
      this(context);
   }
}
