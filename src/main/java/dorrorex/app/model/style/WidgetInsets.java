/*
 * Holds the four edge insets of a widget as immutable floats and offers shorthand constructors
 * that fill only some edges, plus one shared all-zero instance returned by getZero. In the
 * shorthand constructors a mask bit makes the value argument fall back to zero.
 */
package dorrorex.app.model.style;

public final class WidgetInsets {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Mask 3 has bit 2 set, so the single-value constructor receives 0 and all four edges are
     * zero.
     */
    public static final WidgetInsets ZERO = new WidgetInsets(0.0f, 3, (byte) 0);
    public final float top;
    public final float right;
    public final float bottom;
    public final float left;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public static final WidgetInsets getZero() {
        return ZERO;
    }

    public WidgetInsets(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    // Only the bottom inset takes the value; bit 4 of the mask resets it to zero.
    public WidgetInsets(float value, int mask) {
        // Example: (8f, 0) gives top 0, right 0, bottom 8, left 0, while (8f, 4) gives all zeros.
        this(0.0f, 0.0f, (mask & 4) != 0 ? 0.0f : value, 0.0f);
    }

    private WidgetInsets(float value) {
        // Puts the value on top and bottom only; left and right stay zero.
        this(value, 0.0f, value, 0.0f);
    }

    public WidgetInsets(float value, int mask, byte marker) {
        // Example: (6f, 0, marker) gives top 6 and bottom 6 with zero sides, while any mask with
        // bit 2 set gives all zeros. The byte only tells this overload apart from the two-argument
        // one.
        this((mask & 2) != 0 ? 0.0f : value);
    }

    public static WidgetInsets withoutBottom(WidgetInsets insets) {
        // Builds a new instance and leaves the given insets unchanged.
        return new WidgetInsets(insets.top, insets.right, 0.0f, insets.left);
    }

    public WidgetInsets() {
        // Mask 15 includes bit 4, so every edge is zero; the result equals ZERO but is a separate
        // object.
        this(0.0f, 15);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WidgetInsets) {
                WidgetInsets other = (WidgetInsets) o;
                // Float.compare keeps equals consistent with the floatToIntBits values used in
                // hashCode.
                if (Float.compare(this.top, other.top) != 0 || Float.compare(this.right, other.right) != 0 || Float.compare(this.bottom, other.bottom) != 0 || Float.compare(this.left, other.left) != 0) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((((Float.floatToIntBits(this.top) * 31) + Float.floatToIntBits(this.right)) * 31) + Float.floatToIntBits(this.bottom)) * 31) + Float.floatToIntBits(this.left);
    }

    @Override
    public final String toString() {
        return "WidgetInsets(top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", left=" + this.left + ")";
    }
}
