/*
 * Sets a given typeface for both measuring and drawing. Bold or italic that the paint's current
 * typeface had but the new one lacks is imitated with fake bold text and a negative skew.
 */
package dorrorex.app.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class SyntheticStyleSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkParameterIsNotNull(textPaint, "textPaint");
        this.applyStyle((Paint) textPaint);
    }

    public void updateMeasureState(TextPaint textPaint) {
        Intrinsics.checkParameterIsNotNull(textPaint, "textPaint");
        this.applyStyle((Paint) textPaint);
    }

    private void applyStyle(Paint paint) {
        Typeface current = paint.getTypeface();
        // A paint with no typeface counts as plain style 0, so nothing is faked.
        int oldStyle = current != null ? current.getStyle() : 0;
        // Bits 1 and 2 are Typeface.BOLD and ITALIC. Example: with an old style of 3 (bold italic)
        // and a new bold typeface of 1, need is 3 & ~1 = 2, so only italic is faked.
        int want = ~this.typeface.getStyle();
        // Bold and italic that the old typeface had but the new one lacks are faked.
        int need = oldStyle & want;
        if ((need & 1) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((need & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.setTypeface(this.typeface);
    }

    public SyntheticStyleSpan(Typeface typeface) {

        super();

        this.typeface = typeface;
    }
}
