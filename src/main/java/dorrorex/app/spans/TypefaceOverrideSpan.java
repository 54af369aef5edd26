package dorrorex.app.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import e.f.b.j_2;

/**
 * Replaces the typeface for drawing and measuring alike, so line metrics match what is drawn.
 */
public final class TypefaceOverrideSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceOverrideSpan(Typeface typeface) {
        j_2.b(typeface, "typeface");

        this.typeface = typeface;
    }

    public void updateDrawState(TextPaint paint) {
        j_2.b(paint, "paint");
        paint.setTypeface(this.typeface);
    }

    public void updateMeasureState(TextPaint paint) {
        j_2.b(paint, "paint");
        paint.setTypeface(this.typeface);
    }
}
