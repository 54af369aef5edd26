/*
 * Renders ImageWidget models as tappable image buttons for a ScreenHost. The nested Factory
 * singleton reports the model class and creates one renderer per host. createView builds an
 * IntentButtonView whose callback sends intents to that host's handleIntent. bind then copies a
 * widget's indent flag, action and image onto such a view.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.widget.ImageWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import dorrorex.app.media2.ImageWidgetView;
import kotlin.jvm.internal.Intrinsics;

public final class IntentButtonFactory implements WidgetRenderer {
  private final ScreenHost factoryContext;

  /**
   * Stores nothing; createView uses the host given to the constructor.
   */
  @Override public final void attachHost(ScreenHost context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public static final class Factory implements WidgetRenderer.RendererFactory<ImageWidget> {

    @Override public final WidgetRenderer createRenderer(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return new IntentButtonFactory(context);
    }
    public static Factory instance;

    @Override public final Class<ImageWidget> getWidgetClass() {
      return modelClass;
    }
    private static Class<ImageWidget> modelClass;

    private Factory() {
      instance = this;
      modelClass = ImageWidget.class;
    }
    static {
      new Factory();
    }
  }

  @Override public final View createView(Context viewContext) {
    Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
    return new IntentButtonView(viewContext, factoryContext.getGlide(), new IntentButtonHandlerRef(factoryContext));
  }

  @Override public final void bind(View view, Labeled labeled) {
    IntentButtonView buttonView = (IntentButtonView) view;
    ImageWidget widget = (ImageWidget) labeled;
    Intrinsics.checkParameterIsNotNull(buttonView, "view");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    buttonView.useKeyline = widget.indented;
    WidgetIntent action = widget.action;
    // Without an action the button is disabled and its listener removed, so a view bound earlier
    // to a widget with an action stops firing it.
    if (action != null) {
      buttonView.setEnabled(true);
      buttonView.setOnClickListener(new ClickListener(buttonView, action));
    } else {
      buttonView.setEnabled(false);
      buttonView.setOnClickListener(null);
    }
    ImageWidgetView.bindDefault(buttonView.imageView, widget.image, buttonView.glide);
    // useKeyline and the image both feed IntentButtonView.onMeasure, so the view must measure
    // again.
    buttonView.requestLayout();
  }
  public IntentButtonFactory(ScreenHost context) {
    super();
    Intrinsics.checkParameterIsNotNull(context, "context");
    factoryContext = context;
  }
}
