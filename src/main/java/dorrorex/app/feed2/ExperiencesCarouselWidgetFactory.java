/*
 * Turns ExperiencesCarouselWidget models into FeedView carousels. ListWidgetCreator is an eagerly
 * created singleton that names the model class and makes a renderer per ScreenHost. Each renderer
 * builds FeedViews that use the host's Glide manager and a ListIntentHandler for clicks. bind sets
 * the view's compact flag from the elements and then gives the element list to the view's adapter,
 * so one view can be rebound to another widget of the same type.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.ExperiencesCarouselWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * Renders an ExperiencesCarouselWidget into a FeedView list; clicks are forwarded to the host via
 * ListIntentHandler.
 */
public final class ExperiencesCarouselWidgetFactory implements WidgetRenderer {
  /**
   * The host whose Glide manager and click handling every FeedView from this renderer uses.
   */
  private final ScreenHost context;

  @Override
  public final View createView(Context viewContext) {
    Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
    // The handler is cast to a raw Function1 so it fits FeedView's constructor.
    return (View) new FeedView(viewContext, context.getGlide(), (Function1) new ListIntentHandler(this.context));
  }

  @Override
  public final void bind(View view, Labeled labeled) {
    // Both casts run before the null checks, so a view or widget of another type fails with
    // ClassCastException.
    FeedView feedView = (FeedView) view;
    ExperiencesCarouselWidget widget = (ExperiencesCarouselWidget) labeled;
    Intrinsics.checkParameterIsNotNull(feedView, "view");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    Intrinsics.checkParameterIsNotNull(widget, "widget");
    // Compact mode is on when at least one element has details; an empty element list gives false.
    Iterator<ExperiencesCarouselWidget.Element> iterator = ((Iterable<ExperiencesCarouselWidget.Element>) widget.elements).iterator();
    boolean anyCompact;
    // The loop stops at the first element that has details. For example, elements [none, details,
    // none] set true on the second element, and the third is never looked at.
    while (true) {
      if (iterator.hasNext()) {
        ExperiencesCarouselWidget.Element it = iterator.next();
        if (it.details != null) {
          anyCompact = true;
          break;
        }
        continue;
      }
      // Reached only when every element has been checked and none has details.
      anyCompact = false;
      break;
    }
    feedView.compact = anyCompact;
    FeedView.FeedAdapter adapter = feedView.adapter;
    // A null element list throws here, before it reaches the adapter.
    Intrinsics.checkParameterIsNotNull(widget.elements, "<set-?>");
    // The adapter holds the widget's list itself, so it must be re-assigned and notified on every
    // bind.
    adapter.items = widget.elements;
    feedView.adapter.notifyDataSetChanged();
    // The compact flag may change the FeedView's size, so a new layout pass is requested.
    feedView.requestLayout();
  }

  @Override
  public final void attachHost(ScreenHost context) {
    // Nothing is stored; the host given to the constructor is used for every view.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(context, "context");
  }

  public ExperiencesCarouselWidgetFactory(ScreenHost context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.context = context;
  }

  /**
   * Eagerly created singleton that maps ExperiencesCarouselWidget to ExperiencesCarouselWidgetFactory.
   */
  public static final class ListWidgetCreator implements WidgetRenderer.RendererFactory<ExperiencesCarouselWidget> {
    /**
     * Assigned only by the constructor, which the static block runs once.
     */
    public static ListWidgetCreator instance = null;

    private static Class<ExperiencesCarouselWidget> modelClass = null;

    @Override
    public final WidgetRenderer createRenderer(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return (WidgetRenderer) new ExperiencesCarouselWidgetFactory(context);
    }

    @Override
    public final Class<ExperiencesCarouselWidget> getWidgetClass() {
      return modelClass;
    }

    private ListWidgetCreator() {
      instance = this;
      // This class is fixed, so every call to getWidgetClass returns the same value.
      modelClass = ExperiencesCarouselWidget.class;
    }

    static {
      new ListWidgetCreator();
    }
  }
}
