/*
 * View helpers for detaching, adding several children and adding an elevation allowance to height.
 */
package dorrorex.app.o.extensions;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public final class ViewKt {


    public static final void removeFromParent(@NonNull View receiver) {
        // The parent must be a ViewGroup or null, and a detached view is left alone.
        ViewGroup parent = (ViewGroup) receiver.getParent();
        if (parent != null) parent.removeView(receiver);
    }

    public static final void addViews(@NonNull ViewGroup receiver, @NonNull View... views) {
        for (View child : views) {
            receiver.addView(child);
        }
    }

    public static final int getTotalHeight(@NonNull View receiver) {
        // A measured height of 100 with elevation 8 gives 100 + 12 = 112. Before measuring, only
        // the elevation part remains.
        return receiver.getMeasuredHeight() + (int) (receiver.getElevation() * 1.5f);
    }
}
