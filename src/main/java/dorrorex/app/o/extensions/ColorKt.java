/*
 * Replaces a colour's alpha with a fraction from 0 to 1, dropping the old alpha; 0.5 gives 127.
 */
package dorrorex.app.o.extensions;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public final class ColorKt {

    public static final int withAlpha(@ColorInt int color, float alpha) {
        return Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

}
