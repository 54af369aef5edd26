/*
 * Mutable record of an uploaded video: its User, upload url, Double duration, Spot and Post, plus
 * a string-keyed map of Transformation entries. Each Transformation is a value type of size, media
 * type and url that compares and hashes on all four fields.
 */
package dorrorex.app.model.entities;

import dorrorex.app.model.ids.Id;

import kotlin.collections.MapsKt;

import java.util.Map;
import java.util.Objects;

/**
 * Mutable holder like User; transformations defaults to an empty map so lookups never meet null.
 */
public final class Video extends Entity {

    public static final Companion Companion = new Companion((byte) 0);

    public User user;
    public String uploadUrl;
    /**
     * Boxed, so an unknown duration can stay null instead of 0.0.
     */
    public Double duration;
    public Spot spot;
    public Post post;
    /**
     * Keyed by string, so one post may carry several renditions of its media.
     */
    public Map<String, Transformation> transformations = MapsKt.emptyMap();

    public Video(Id id) {
        super(id);
    }

    /**
     * Nothing is checked on construction, so type and url may be null; equals and hashCode both
     * accept that.
     */
    public static final class Transformation {

        public static final Companion Companion = new Companion((byte) 0);

        public final int height;
        /**
         * Private and without a getter, so type only shows through equals, hashCode and toString.
         */
        private final MediaType type;
        public final String url;
        public final int width;

        public Transformation(int height, MediaType type, String url, int width) {
            this.height = height;
            this.type = type;
            this.url = url;
            this.width = width;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // Equality compares all four fields, including the private type, so two renditions
            // differing only in media type are unequal.
            if (other instanceof Transformation) {
                Transformation transformation = (Transformation) other;
                if (height == transformation.height && type == transformation.type
                        && Objects.equals(url, transformation.url) && width == transformation.width) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // E.g. height 100, width 200, with null type and url: the result goes 100, then 3100,
            // then 96100, and finally 96100*31+200 = 2979300.
            int result = height;
            // Null type and url each contribute 0, keeping the hash consistent with the
            // null-tolerant equals.
            result = 31 * result + (type != null ? type.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            result = 31 * result + width;
            return result;
        }

        @Override
        public final String toString() {
            return "Transformation(height=" + height + ", type=" + type + ", url=" + url + ", width=" + width + ")";
        }

        public static final class Companion {

            private Companion() {}

            public Companion(byte marker) {
                this();
            }
        }

    }

    /**
     * Only IMAGE and VIDEO exist; Transformation compares them by identity with ==.
     */
    public enum MediaType {
        IMAGE,
        VIDEO
    }

    /**
     * Stateless companion. The byte constructor ignores its argument, and the Companion field
     * holds the instance built when the class initialises.
     */
    public static final class Companion {

        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

}
