/*
 * Replaces the typeface of the text it covers. It is set in both the measure and draw passes so
 * that measured widths match the drawn glyphs, and no missing bold or italic is faked.
 */
package dorrorex.app.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class TypefaceOverrideSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceOverrideSpan(Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");

        this.typeface = typeface;
    }

    public void updateDrawState(TextPaint paint) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        paint.setTypeface(this.typeface);
    }

    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        paint.setTypeface(this.typeface);
    }
}
