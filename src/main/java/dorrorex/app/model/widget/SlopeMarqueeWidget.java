/*
 * Immutable model of a marquee widget made of a required background PaletteColor, a
 * SlopeDirection, a title and an optional image, identified by an id exposed through getLabel. The
 * shorter constructor delegates to the full one with no image, so both paths share the same null
 * checks. equals, hashCode and toString cover all five fields, id included.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIcon;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class SlopeMarqueeWidget implements Labeled {
    public final PaletteColor backgroundColor;
    public final SlopeDirection direction;
    public final WidgetIcon image;
    public final String title;
    private final String id;

    public SlopeMarqueeWidget(
            String id, PaletteColor backgroundColor,
            SlopeDirection direction,
            String title) {
        // The cast picks the five-argument overload and leaves image null.
        this(id, backgroundColor, direction, (WidgetIcon) null, title);
    }

    public SlopeMarqueeWidget(
            String id, PaletteColor backgroundColor,
            SlopeDirection direction,
            WidgetIcon image, String title) {
        // Only image may be null; each of the other four arguments throws if null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(backgroundColor, "backgroundColor");
        Intrinsics.checkParameterIsNotNull(direction, "direction");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.id = id;
        this.backgroundColor = backgroundColor;
        this.direction = direction;
        this.image = image;
        this.title = title;
    }

    @Override
    public final String getLabel() {
        return id;
    }

    @Override
    public final String toString() {
        return "SlopeMarqueeWidget(id=" + id + ", backgroundColor=" + backgroundColor + ", direction=" + direction
                + ", image=" + image + ", title=" + title + ")";
    }

    @Override
    public final int hashCode() {
        // Starts from id and multiplies by 31 before adding each next field, a null adding 0; for
        // example, field hashes 1, 2, 3, 0 (no image) and 4 give (((1*31+2)*31+3)*31+0)*31+4 =
        // 985990.
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (backgroundColor != null ? backgroundColor.hashCode() : 0);
        result = result * 31 + (direction != null ? direction.hashCode() : 0);
        result = result * 31 + (image != null ? image.hashCode() : 0);
        result = result * 31 + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SlopeMarqueeWidget)) {
            return false;
        }
        SlopeMarqueeWidget other = (SlopeMarqueeWidget) o;
        return Intrinsics.areEqual(id, other.id)
                && Intrinsics.areEqual(backgroundColor, other.backgroundColor)
                && Intrinsics.areEqual(direction, other.direction)
                && Intrinsics.areEqual(image, other.image)
                && Intrinsics.areEqual(title, other.title);
    }

    // Only two directions exist, and areEqual on these constants reduces to identity.
    public enum SlopeDirection {
        falling, rising
    }
}
