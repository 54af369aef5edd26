/*
 * Fluent builder that sets color, stroke width and style on the one Paint created along with the
 * builder.
 */
package eu.callevo.fleet.view.paint;

import android.graphics.Paint;
import android.support.annotation.NonNull;

public final class PaintBuilders {
    public static final class Builder {
        @NonNull
        private Paint paint = new Paint();

        public final Paint getPaint() {
            // Returns the builder's own Paint, so later with calls still change it.
            return this.paint;
        }

        public final Builder withColor(int i) {
            this.paint.setColor(i);
            // Each with method returns this, so calls can be chained.
            return this;
        }

        public final Builder withStrokeWidth(float f) {
            this.paint.setStrokeWidth(f);
            return this;
        }

        public final Builder withStyle(Paint.Style style) {
            this.paint.setStyle(style);
            return this;
        }
    }
}
