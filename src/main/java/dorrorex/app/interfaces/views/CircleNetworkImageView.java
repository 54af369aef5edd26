/*
 * NetworkImageView variant that swaps the default ImageView for a CircleImageView, so loaded
 * bitmaps and placeholders draw into a circular view.
 */
package dorrorex.app.interfaces.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.jvm.internal.Intrinsics;

public class CircleNetworkImageView extends NetworkImageView {
    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 4, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The old image view leaves the group before its replacement is set and added, so only one
        // image child remains.
        this.removeView((View) this.getImageView());
        CircleImageView circleImageView = new CircleImageView(context);
        this.setImageView((ImageView) circleImageView);
        this.addView((View) this.getImageView());
    }
}
