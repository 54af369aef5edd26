/*
 * Renders an ornamental subhead widget as an ImageTextView. createView builds the row with the
 * host's Glide request manager, and bind copies the widget's indent flag, optional icon and title
 * into it. A null icon hides the image with GONE, which also makes ImageTextView leave the image
 * out when it measures. The nested Companion is the factory that ties OrnamentalSubheadWidget to
 * new instances of this renderer and is created once in its static initializer.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.widget.OrnamentalSubheadWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import kotlin.jvm.internal.Intrinsics;

public final class ImageTextFactory implements WidgetRenderer {
   private final ScreenHost context;

   @Override
   public final View createView(Context viewContext) {
      Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
      return (View)(new ImageTextView(viewContext, this.context.getGlide()));
   }

   @Override
   public final void bind(View view, Labeled widget) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(widget, "widget");
      // Throws ClassCastException unless the view came from createView and the widget is an
      // OrnamentalSubheadWidget.
      ImageTextView textRow = (ImageTextView)view;
      OrnamentalSubheadWidget subhead = (OrnamentalSubheadWidget)widget;
      Intrinsics.checkParameterIsNotNull(subhead, "widget");
      // When no image is visible, this flag set to true moves the text inset from keyline_1 to
      // keyline_2.
      textRow.hasSubtitle = subhead.indented;
      WidgetIcon icon = subhead.icon;
      if(icon != null) {
         textRow.imageWidget.setVisibility(View.VISIBLE);
         ImageWidgetView imageWidget = textRow.imageWidget;
         ImageWidgetView.bindDefault(imageWidget, icon, textRow.glide);
      } else {
         textRow.imageWidget.setVisibility(View.GONE);
      }

      textRow.textView.setText((CharSequence)subhead.title);
      // Visibility and text may have changed, so the row is measured and laid out again.
      textRow.requestLayout();
   }

   @Override
   public final void attachHost(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public ImageTextFactory(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   public static final class Companion implements WidgetRenderer.RendererFactory<OrnamentalSubheadWidget> {
      public static Companion INSTANCE;
      private static Class<OrnamentalSubheadWidget> widgetClass;

      private Companion() {
         INSTANCE = this;
         widgetClass = OrnamentalSubheadWidget.class;
      }

      @Override
      public final WidgetRenderer createRenderer(ScreenHost context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         return (WidgetRenderer)(new ImageTextFactory(context));
      }

      @Override
      public final Class<OrnamentalSubheadWidget> getWidgetClass() {
         return widgetClass;
      }

      static {
         new Companion();
      }
   }
}
