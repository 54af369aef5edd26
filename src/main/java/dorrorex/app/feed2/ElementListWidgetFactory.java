/*
 * Turns ElementListWidget models into GridWidgetView views for one screen host. The nested Factory
 * is a singleton created in its static initializer; it names ElementListWidget as its model class
 * and makes one renderer per ScreenHost. The renderer builds grids that use the host's Glide
 * manager and send taps through a ListIntentHandlerRef for that host. bind moves the widget's
 * element list into the grid's adapter, so one grid can be rebound to another widget.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.ElementListWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Renders an ElementListWidget as a horizontally scrolling grid of image cells.
 */
public final class ElementListWidgetFactory implements WidgetRenderer {
  /**
   * Supplies the image loader and the click routing for every view this renderer creates.
   */
  private final ScreenHost context;

  /**
   * The host is fixed at construction, so this only checks the argument and keeps nothing.
   */
  @Override public final void attachHost(ScreenHost context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public static final class Factory implements WidgetRenderer.RendererFactory<ElementListWidget> {

    @Override public final WidgetRenderer createRenderer(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return new ElementListWidgetFactory(context);
    }
    /**
     * Set by the private constructor while the class initialises, so it is non-null once Factory
     * has loaded.
     */
    public static Factory instance;

    @Override public final Class<ElementListWidget> getWidgetClass() {
      return modelClass;
    }
    /**
     * Set in the same constructor call; getWidgetClass returns it.
     */
    private static Class<ElementListWidget> modelClass;

    private Factory() {
      instance = this;
      modelClass = ElementListWidget.class;
    }
    static {
      // The only construction; it runs the constructor once, and that fills both static fields.
      new Factory();
    }
  }

  @Override public final View createView(Context viewContext) {
    Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
    // Each call makes a new grid, so one renderer can serve several items, and all of them share
    // the host's Glide manager.
    return new GridWidgetView(viewContext, context.getGlide(), new ListIntentHandlerRef(context));
  }

  @Override public final void bind(View view, Labeled labeled) {
    // The casts come before the null checks, so a wrong view or widget type fails with
    // ClassCastException.
    GridWidgetView gridView = (GridWidgetView) view;
    ElementListWidget widget = (ElementListWidget) labeled;
    Intrinsics.checkParameterIsNotNull(gridView, "view");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    GridWidgetView.GridAdapter adapter = gridView.adapter;
    List<ElementListWidget.ListElement> elements = widget.elements;
    // A null element list is rejected here before the adapter can store it.
    Intrinsics.checkParameterIsNotNull(elements, "<set-?>");
    // The adapter's element list is replaced before the notify below.
    adapter.elements = elements;
    // The whole list is replaced, so every item is refreshed rather than diffed.
    gridView.adapter.notifyDataSetChanged();
    gridView.requestLayout();
  }
  public ElementListWidgetFactory(ScreenHost context) {
    super();
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
  }
}
