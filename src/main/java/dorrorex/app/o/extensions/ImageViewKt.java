/*
 * Gives 75% of an ImageView's measured width, truncated. A width of 201 becomes 150, and an
 * unmeasured view gives 0.
 */
package dorrorex.app.o.extensions;

import android.support.annotation.NonNull;
import android.widget.ImageView;

public final class ImageViewKt {

    public static final int getScaledWidth(@NonNull final ImageView receiver) {
        int PERCENT = 75;
        return (int) ((float) receiver.getMeasuredWidth() * ((float) PERCENT / 100f));
    }

}
