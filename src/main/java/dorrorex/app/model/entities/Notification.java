/*
 * Mutable record of one notification: its text with highlighted start/end ranges, the ids it
 * refers to, creation time, image and link urls, and a read flag. Highlight is a small value type
 * compared by start and end.
 */
package dorrorex.app.model.entities;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

import java.util.List;

public final class Notification extends Entity {

    /**
     * highlights are stored apart from text; nothing here checks their bounds against the text's
     * length.
     */
    public String text;
    /**
     * Lists start empty rather than null, so callers can iterate without checking.
     */
    public List<Highlight> highlights = (List) EmptyList.INSTANCE;
    public List<Id> referencedIds = (List) EmptyList.INSTANCE;
    public Instant created;
    public String imageUrl;
    /**
     * Starts false, so a new Notification counts as unread until it is set.
     */
    public boolean read;
    public String url;

    public Notification(Id id) {
        super(id);
        // Repeats the null check already done by the Entity constructor.
        Intrinsics.checkParameterIsNotNull(id, "id");
    }

    /**
     * Value type with two private int bounds and no getters, so outside code can only compare,
     * hash or print it.
     */
    public static final class Highlight {
        private final int start;
        private final int end;

        /**
         * Start and end are stored as given; nothing checks that start is at most end.
         */
        public Highlight(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public final boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof Highlight)) {
                    return false;
                }

                Highlight highlight = (Highlight) other;

                // Two highlights are equal only when both start and end match.
                if (!(this.start == highlight.start)) {
                    return false;
                } else {
                    return this.end == highlight.end;
                }
            }
            return true;
        }

        public final int hashCode() {
            // Combines both fields; e.g. start 2, end 5 gives 2*31+5 = 67. Overflow wraps
            // silently.
            return (this.start * 31) + this.end;
        }

        public final String toString() {
            return "Highlight(start=" + this.start + ", end=" + this.end + ")";
        }

        /**
         * Stateless marker; DEFAULT_MARKER is built when Highlight initialises.
         */
        public static final class ConstructorMarker {
            private ConstructorMarker() {
            }

            public ConstructorMarker(byte marker) {
                this();
            }
        }

        public static final ConstructorMarker DEFAULT_MARKER = new ConstructorMarker((byte) 0);
    }

    /**
     * The same marker for the outer class; DEFAULT_MARKER7 is built when Notification initialises.
     */
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER7 = new ConstructorMarker((byte) 0);
}
