/*
 * Models the icon a widget shows as one of three nested variants: a bundled resource with an
 * optional tint, a block of a palette color, or an image loaded from a Uri with optional
 * background and tint colors. Each variant reports its size through the abstract width and height
 * getters, so a caller can lay out an icon without knowing which kind it is. Each variant also
 * defines equality, hashing and a printed form over all of its fields.
 */
package dorrorex.app.model.style;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public abstract class WidgetIcon {
    private WidgetIcon() {
    }

    public abstract int getHeight();

    public abstract int getWidth();

    /**
     * The byte argument is ignored; this overload only gives the nested subclasses a constructor
     * they can reach while the no-argument one stays private.
     */
    public WidgetIcon(byte marker) {
        this();
    }

    public static final class LocalIcon
            extends WidgetIcon {

        private final int width;
        private final int height;

        public final int resourceId;
        public final PaletteColor tintColor;

        @Override
        public final int getWidth() {
            return this.width;
        }

        @Override
        public final int getHeight() {
            return this.height;
        }

        /**
         * The size is fixed at 24 by 24 for every resource, and neither argument is checked, so
         * the tint may be null.
         */
        public LocalIcon(int resourceId, PaletteColor tintColor) {
            super((byte) 0);
            this.height = 24;
            this.resourceId = resourceId;
            this.tintColor = tintColor;
            this.width = 24;
        }

        @Override
        public final String toString() {
            return "Local(height=" + this.height + ", resourceId=" + this.resourceId + ", tintColor=" + this.tintColor + ", width=" + this.width + ")";
        }

        @Override
        public final int hashCode() {
            // The hash takes height, resourceId, tint and width in turn with multiplier 31; a null
            // tint adds 0.
            return ((((this.height * 31 + this.resourceId) * 31) + (this.tintColor != null ? this.tintColor.hashCode() : 0)) * 31 + this.width);
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof LocalIcon) {
                    LocalIcon other = (LocalIcon) o;
                    // Each comparison becomes 1 or 0, and a 0 for any of the four fields returns
                    // false; the same or a fully matching icon falls through to true.
                    if ((this.height == other.height ? 1 : 0) == 0 || (this.resourceId == other.resourceId ? 1 : 0) == 0 || !Intrinsics.areEqual(this.tintColor, other.tintColor) || (this.width == other.width ? 1 : 0) == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    public static final class ColorIcon
            extends WidgetIcon {

        private final int height;
        private final int width;

        public final PaletteColor color;

        @Override
        public final int getWidth() {
            return this.width;
        }

        @Override
        public final int getHeight() {
            return this.height;
        }

        /**
         * Only the color is null-checked; height and width are stored as given with no range
         * check, so zero or negative sizes pass through.
         */
        public ColorIcon(PaletteColor color, int height, int width) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(color, "color");
            this.color = color;
            this.height = height;
            this.width = width;
        }

        @Override
        public final String toString() {
            return "Color(color=" + this.color + ", height=" + this.height + ", width=" + this.width + ")";
        }

        @Override
        public final int hashCode() {
            // Combines color, height and width in the order equals compares them, so equal icons
            // hash alike.
            return ((((this.color != null ? this.color.hashCode() : 0) * 31) + this.height) * 31) + this.width;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ColorIcon) {
                    ColorIcon other = (ColorIcon) o;
                    if (!Intrinsics.areEqual(this.color, other.color) || (this.height == other.height ? 1 : 0) == 0 || (this.width == other.width ? 1 : 0) == 0) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    public static final class RemoteIcon
            extends WidgetIcon {

        private final int height;
        private final int width;

        public final PaletteColor backgroundColor;
        public final PaletteColor tintColor;
        public final Uri url;

        @Override
        public final int getWidth() {
            return this.width;
        }

        @Override
        public final int getHeight() {
            return this.height;
        }

        /**
         * The url is the only required argument; both colors may be null, and hashCode and equals
         * handle those nulls.
         */
        public RemoteIcon(PaletteColor backgroundColor, int height, int width, PaletteColor tintColor, Uri url) {
            super((byte) 0);
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.backgroundColor = backgroundColor;
            this.height = height;
            this.width = width;
            this.tintColor = tintColor;
            this.url = url;
        }

        @Override
        public final String toString() {
            return "Remote(backgroundColor=" + this.backgroundColor + ", height=" + this.height + ", width=" + this.width + ", tintColor=" + this.tintColor + ", url=" + this.url + ")";
        }

        @Override
        public final int hashCode() {
            // Each nullable field adds 0 when null, so two icons that differ only by one null
            // color and one zero-hash color get the same hash while equals still tells them apart.
            return ((((((((this.backgroundColor != null ? this.backgroundColor.hashCode() : 0) * 31) + this.height) * 31) + this.width) * 31) + (this.tintColor != null ? this.tintColor.hashCode() : 0)) * 31) + (this.url != null ? this.url.hashCode() : 0);
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof RemoteIcon) {
                    RemoteIcon other = (RemoteIcon) o;
                    // Any mismatch among the five fields returns false; non-RemoteIcon objects
                    // return false in the else branch.
                    if (!Intrinsics.areEqual(this.backgroundColor, other.backgroundColor) || (this.height == other.height ? 1 : 0) == 0 || (this.width == other.width ? 1 : 0) == 0 || !Intrinsics.areEqual(this.tintColor, other.tintColor) || !Intrinsics.areEqual(this.url, other.url)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        public RemoteIcon(PaletteColor backgroundColor, Uri uri) {
            // Shorthand that fixes the size at 1 by 1 and leaves the tint null, taking only a
            // background color and the image Uri.
            this(backgroundColor, 1, 1, null, uri);
        }
    }
}
