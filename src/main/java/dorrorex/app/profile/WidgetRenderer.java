/*
 * Defines how a widget model becomes an Android view. A renderer creates a view, binds a widget's
 * data into it and is given the screen host it works in. Factories make renderers for a host and
 * report the widget class they serve, which is the registry's lookup key. Optional subtypes add a
 * recycle hook or attach and detach hooks, and VisibleItem holds a group, widget and view together
 * as a value.
 */
package dorrorex.app.profile;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetGroup;

public interface WidgetRenderer<_Widget extends Labeled, _View extends View> {
    _View createView(Context context);

    void bind(_View view, _Widget widget);

    void attachHost(ScreenHost screenHost);


    public interface RendererFactory<_Widget extends Labeled> {
        WidgetRenderer<_Widget, ?> createRenderer(ScreenHost host);

        /**
         * The result may be a supertype of _Widget, so one factory can serve a base class.
         */
        Class<? super _Widget> getWidgetClass();
    }

    public interface RecyclableRenderer<_Widget extends Labeled, _View extends View> extends WidgetRenderer<_Widget, _View> {
        void onRecycle(ScreenHost host);
    }

    public interface AttachableRenderer<_Widget extends Labeled, _View extends View> extends WidgetRenderer<_Widget, _View> {
        void onAttach(ScreenHost host, _Widget widget, _View view);

        void onDetach(ScreenHost host, _Widget widget, _View view);
    }

    public static final class VisibleItem {
        public final WidgetGroup group;
        public final Labeled widget;
        public final View view;

        public final boolean equals(Object o) {
            if(this != o) {
                if(o instanceof WidgetRenderer.VisibleItem) {
                    WidgetRenderer.VisibleItem other = (WidgetRenderer.VisibleItem)o;
                    if(Intrinsics.areEqual(this.group, other.group) && Intrinsics.areEqual(this.widget, other.widget) && Intrinsics.areEqual(this.view, other.view)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        /**
         * Uses the same fields as equals, with 0 for null; the result equals 961*group + 31*widget
         * + view. Example: hashes 1, 2 and 3 give 961 + 62 + 3 = 1026.
         */
        public final int hashCode() {
            WidgetGroup group = this.group;
            int result = (group != null?group.hashCode():0) * 31;
            Labeled widget = this.widget;
            result = 31 * (result + (widget != null?widget.hashCode():0));
            View view = this.view;
            return result + (view != null?view.hashCode():0);
        }

        public final String toString() {
            WidgetGroup group = this.group;
            Labeled widget = this.widget;
            View view = this.view;
            return "VisibleItem(group=" + group + ", widget=" + widget + ", view=" + view + ")";
        }


        /**
         * Each argument is null-checked and throws on null, so the fields are never null after
         * construction.
         */
        public VisibleItem(WidgetGroup group, Labeled widget, View view) {


            Intrinsics.checkParameterIsNotNull(group, "group");
            Intrinsics.checkParameterIsNotNull(widget, "widget");
            Intrinsics.checkParameterIsNotNull(view, "view");


            this.group = group;
            this.widget = widget;
            this.view = view;
        }
    }
}
