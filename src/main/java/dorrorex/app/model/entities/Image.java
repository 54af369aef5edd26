/*
 * Holds an image's renditions keyed by PictureSize, each a Rendition with an optional width and
 * height and a required url. getRenditionUrl turns a size into a url by map lookup. Rendition
 * writes itself to a JsonObject and compares by value, so it works as a map key or in sets.
 */
package dorrorex.app.model.entities;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.enums.PictureSize;
import dorrorex.app.model.ids.Id;

import java.util.Map;

public final class Image extends Entity {

    /**
     * Starts as an empty map; a size with no rendition yields null from getRenditionUrl.
     */
    public Map<PictureSize, Rendition> renditions = MapsKt.emptyMap();

    public Image(Id id) {
        super(id);
        // Repeats the null check already done by the Entity constructor.
        Intrinsics.checkParameterIsNotNull(id, "id");
    }

    public final String getRenditionUrl(PictureSize type) {
        Intrinsics.checkParameterIsNotNull(type, "type");

        // renditions is public and may be replaced by any map. The lookup matches keys with their
        // equals and returns null for an absent key.
        Rendition rendition = renditions.get(type);
        // Returns null when no rendition exists for the requested size, instead of throwing.
        return rendition != null ? rendition.url : null;
    }

    /**
     * Unchangeable once built: all three fields are final, and only url is exposed.
     */
    public static final class Rendition {
        private final Integer width;
        private final Integer height;
        public final String url;

        /**
         * Width and height may be null; only url is required.
         */
        public Rendition(Integer width, Integer height, String url) {
            // Because this rejects null, url is set in every Rendition this constructor builds.
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public final void toJson(JsonObject jsonObject) {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            // Writes all three keys, including width or height when they are null.
            jsonObject.putAll(MapsKt.mapOf(new Pair("width", this.width), new Pair("height", this.height), new Pair("url", this.url)));
        }

        /**
         * Value equality across width, height and url, with nulls compared as equal.
         */
        public final boolean equals(Object other) {
            // A same-reference check comes first. Otherwise the other object must be a Rendition
            // that matches on all three fields.
            if (this != other) {
                if (other instanceof Rendition) {
                    Rendition rendition = (Rendition) other;
                    if (Intrinsics.areEqual(this.width, rendition.width) && Intrinsics.areEqual(this.height, rendition.height) && Intrinsics.areEqual(this.url, rendition.url)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public final int hashCode() {
            Integer num = this.width;
            // Null parts hash as 0; e.g. width 2, height 3 gives (2*31+3)*31 plus url's hash.
            int hashCode = (num != null ? num.hashCode() : 0) * 31;
            Integer num2 = this.height;
            // With width and height both null, the result is just the url's hash.
            hashCode = ((hashCode + (num2 != null ? num2.hashCode() : 0)) * 31) + (this.url != null ? this.url.hashCode() : 0);
            return hashCode;
        }

        public final String toString() {
            return "Rendition(width=" + this.width + ", height=" + this.height + ", url=" + this.url + ")";
        }
    }

    /**
     * Stateless marker; DEFAULT_MARKER6 is built when the class initialises.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER6 = new ConstructorMarker((byte) 0);
}
