/*
 * A media controller that stays pinned to the first anchor view it is given, so any later anchor
 * request re-attaches it to that same view.
 */
package dorrorex.app.media;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import kotlin.jvm.internal.Intrinsics;

public class AnchorMediaController extends MediaController {
    public AnchorMediaController(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    // Only the first anchor is kept; later calls reuse it.
    @Override
    public void setAnchorView(View view) {
        // If the first call passes null, the field stays unset and the next non-null view becomes
        // the anchor.
        if (anchorView == null) {
            anchorView = view;
        }
        // The superclass is called on every call, even when the argument was ignored, so the
        // controller is re-attached to the stored anchor.
        super.setAnchorView(anchorView);
    }

    private View anchorView;
}
