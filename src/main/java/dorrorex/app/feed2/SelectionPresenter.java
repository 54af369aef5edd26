/*
 * Renders an anchor-bar widget as a ScrollingSelector and keeps its selected entry in step with
 * what the host shows. bind copies the widget's elements into the selector's adapter. onAttach and
 * onDetach toggle a pinned flag and show or hide a shade. Whenever the host attaches the renderer
 * or it is recycled, updateSelection finds the selector among the visible items and selects the
 * first element whose related group ids include a visible item's group. The nested factory is a
 * static singleton mapping AnchorBarWidget to new presenters.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import java.util.List;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.AnchorBarWidget;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionPresenter implements WidgetRenderer.AttachableRenderer, WidgetRenderer.RecyclableRenderer {

    private final ScreenHost host;
    /**
     * Scratch buffer that receives window coordinates, reused on every selection update.
     */
    private final int[] location;

    public SelectionPresenter(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        host = context;
        location = new int[]{0, 0};
    }


    @Override
    public final View createView(Context viewContext) {
        Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
        return (View) new ScrollingSelector(viewContext, (Function1) new SelectionIntentReference(
                host));
    }

    @Override
    public final void bind(View view, Labeled widget) {
        ScrollingSelector selector = (ScrollingSelector) view;
        AnchorBarWidget widget1 = (AnchorBarWidget) widget;
        Intrinsics.checkParameterIsNotNull(selector, "view");
        Intrinsics.checkParameterIsNotNull(widget1, "widget");

        ScrollingSelector.ItemAdapter adapter = selector.adapter;
        List<AnchorBarWidget.Element> elements = widget1.elements;
        Intrinsics.checkParameterIsNotNull(elements, "<set-?>");

        // The adapter is given the widget's own list reference and then told that the whole data
        // set changed.
        adapter.items = elements;
        selector.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAttach(ScreenHost context, Labeled widget, View view) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Intrinsics.checkParameterIsNotNull(view, "view");
        AnchorBarWidget widget1 = (AnchorBarWidget) widget;
        ScrollingSelector selector = (ScrollingSelector) view;
        // The pinned check makes repeated attach calls harmless: the shade goes to 16% alpha only
        // on the first one.
        if (!selector.pinned) {
            selector.pinned = true;
            selector.shade.setAlpha(0.16F);
        }
    }

    @Override
    public final void onDetach(ScreenHost context, Labeled widget, View view) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Intrinsics.checkParameterIsNotNull(view, "view");
        AnchorBarWidget widget1 = (AnchorBarWidget) widget;
        ScrollingSelector selector = (ScrollingSelector) view;
        // Detach clears the pin and hides the shade completely; calling it while not pinned does
        // nothing.
        if (selector.pinned) {
            selector.pinned = false;
            selector.shade.setAlpha(0.0F);
        }
    }

    @Override
    public final void onRecycle(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Recycling and host attachment both recompute the selection.
        this.updateSelection();
    }

    @Override
    public final void attachHost(ScreenHost context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.updateSelection();
    }

    // Selects the first anchor element whose related groups contain the group of a visible item.
    private final void updateSelection() {
        Integer selectedIndex = null;
        Labeled current = host.getWidget();
        // Continues only when the host's current widget is an anchor bar; otherwise the selection
        // is left untouched.
        AnchorBarWidget widget = (AnchorBarWidget) (!(current instanceof AnchorBarWidget) ? null : current);

        if (widget != null) {
            List<WidgetRenderer.VisibleItem> items = host.getVisibleItems();

            WidgetRenderer.VisibleItem anchorItem = null;
            // The selector is the visible item whose label equals the anchor bar's id. If none is
            // visible, or its view is not a ScrollingSelector, the selection is left as it is.
            for (WidgetRenderer.VisibleItem it : items) {
                if (Intrinsics.areEqual((Object) it.widget.getLabel(), (Object) widget.id)) {
                    anchorItem = it;
                    break;
                }
            }

            View anchorView = anchorItem != null ? anchorItem.view : null;
            ScrollingSelector selector = (ScrollingSelector) (!(anchorView instanceof ScrollingSelector) ? null : anchorView);
            if (selector != null) {
                selector.getLocationInWindow(location);
                selector.getHeight();

                visibleItems:
                for (WidgetRenderer.VisibleItem visibleItem : items) {
                    if (visibleItem.widget == widget) {
                        continue;
                    }
                    for (IndexedValue indexed : CollectionsKt.withIndex(widget.elements)) {
                        int index = indexed.getIndex();
                        if (((AnchorBarWidget.Element) indexed.getValue()).relatedGroupIds.contains(visibleItem.group.groupId)) {
                            visibleItem.view.getLocationInWindow(location);
                            selectedIndex = index;
                            break visibleItems;
                        }
                    }
                }

                // selectedIndex stays null when no visible group matches any element, and that
                // null is passed on to the selector.
                selector.setSelectedIndex(selectedIndex);
            }
        }
    }

    public static final class SelectionWidgetFactory implements WidgetRenderer.RendererFactory<AnchorBarWidget> {

        private static Class<AnchorBarWidget> widgetClass;
        public static SelectionWidgetFactory instance;

        @Override
        public final WidgetRenderer createRenderer(ScreenHost context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return (WidgetRenderer) new SelectionPresenter(context);
        }

        @Override
        public final Class<AnchorBarWidget> getWidgetClass() {
            return widgetClass;
        }

        private SelectionWidgetFactory() {
            instance = this;
            widgetClass = AnchorBarWidget.class;
        }

        static {
            // Creating the single instance here runs the constructor, which stores it in instance
            // and sets widgetClass.
            new SelectionPresenter.SelectionWidgetFactory();
        }
    }
}
