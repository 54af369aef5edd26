/*
 * Static View helpers for looking up several views by id in one call and for dimming a view while
 * it is pressed.
 */
package dorrorex.app.interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ViewExtensionsKt {

    public static final List<View> findViews(View $receiver, int... viewIds) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(viewIds, "viewIds");

        // The result has one entry per id, in the given order, and holds null wherever
        // findViewById finds nothing.
        List<View> views = new ArrayList<>(viewIds.length);

        for (int i = 0; i < viewIds.length; ++i) {
            int id = viewIds[i];
            views.add($receiver.findViewById(id));
        }

        return views;
    }

    public static final void setPressAlpha(final View $receiver, final float alpha) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        // Held in a FloatRef so the touch listener can update it between events. 1.0 is used if an
        // up arrives before any down.
        final Ref.FloatRef savedAlpha = new Ref.FloatRef();
        savedAlpha.element = 1.0F;

        // Replaces any touch listener already set. Returning false leaves the event unconsumed, so
        // normal click handling still runs.
        $receiver.setOnTouchListener((View.OnTouchListener)(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. The alpha in place
                    // at press time is saved, then restored on release or cancel.
                    case 0:
                        savedAlpha.element = $receiver.getAlpha();
                        $receiver.setAlpha(alpha);
                        break;
                    case 1:
                    case 3:
                        $receiver.setAlpha(savedAlpha.element);
                }

                return false;
            }
        }));
    }
}
