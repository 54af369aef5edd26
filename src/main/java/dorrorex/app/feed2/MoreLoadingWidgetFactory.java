/*
 * Renders a loading row: a LoadingView whose caption comes from a MoreLoadingWidget's statusText.
 * The nested Registration is what renderer lookup goes through; it reports MoreLoadingWidget as
 * its model class and, for any host, hands back the one shared renderer. Each class creates its
 * single instance in a static block, so INSTANCE is set the first time that class is touched. bind
 * only works on views that createView produced.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.interfaces.StyledTextView;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.MoreLoadingWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;

/**
 * Stateless renderer for MoreLoadingWidget; one shared instance serves every host.
 */
public final class MoreLoadingWidgetFactory implements WidgetRenderer {
   private MoreLoadingWidgetFactory() {
      // The private constructor publishes itself, so INSTANCE is set once when the class
      // initialises.
      INSTANCE = (MoreLoadingWidgetFactory)this;
   }

   static {
      new MoreLoadingWidgetFactory();
   }

   /**
    * INSTANCE and modelClass are both assigned by the constructor that the static block runs. The
    * field declarations below have no initialiser, so they keep those values.
    */
   public static final class Registration implements WidgetRenderer.RendererFactory<MoreLoadingWidget> {
      @Override
      public Class<MoreLoadingWidget> getWidgetClass() {
         return modelClass;
      }

      @Override
      public WidgetRenderer createRenderer(ScreenHost context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         // Ignores the host and always returns the shared renderer.
         return (WidgetRenderer)MoreLoadingWidgetFactory.INSTANCE;
      }

      private Registration() {
         // Same self-publishing singleton pattern as the outer class.
         INSTANCE = (MoreLoadingWidgetFactory.Registration)this;
         modelClass = MoreLoadingWidget.class;
      }

      static {
         new MoreLoadingWidgetFactory.Registration();
      }

      public static Registration INSTANCE;
      private static Class<MoreLoadingWidget> modelClass;
   }

   @Override
   public View createView(Context viewContext) {
      Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
      // Each row gets its own LoadingView; only the caption changes when binding.
      return (View)(new LoadingView(viewContext));
   }

   @Override
   public void bind(View view, Labeled widget) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(widget, "widget");
      // Both casts throw ClassCastException if the view did not come from createView or the widget
      // is another model type.
      LoadingView loadingView = (LoadingView)view;
      MoreLoadingWidget loadingWidget = (MoreLoadingWidget)widget;
      Intrinsics.checkParameterIsNotNull(loadingWidget, "widget");
      StyledTextView text = loadingView.text;
      String statusText = loadingWidget.statusText;
      // A null status clears the caption instead of leaving text from a recycled view.
      statusText = statusText != null ? statusText : "";
      text.setText((CharSequence)statusText);
   }

   @Override
   public void attachHost(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public static MoreLoadingWidgetFactory INSTANCE;
}
