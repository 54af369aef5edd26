/*
 * Scales a 0 to 1 fraction to 0 to 255 alpha, truncating: 0.5 gives 127.
 */
package dorrorex.app.interfaces;

import android.graphics.drawable.Drawable;

public final class DrawablesKt {
    public static final void setAlphaFraction(Drawable $receiver, float alpha) {
        $receiver.setAlpha((int) (255.0F * alpha));
    }
}
