/*
 * Base for identified objects whose equality and hash come only from their Id, so two entities
 * with equal ids compare equal even across different subclasses.
 */
package dorrorex.app.model.entities;

import kotlin.jvm.internal.Intrinsics;
import dorrorex.app.model.ids.Id;

public abstract class Entity {

    public final Id id;

    public Entity(Id id) {
        // Rejecting a null id here means hashCode never dereferences null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.id = id;
    }

    public boolean equals(Object other) {
        return (this == other) || ((other instanceof Entity) && Intrinsics.areEqual(this.id, ((Entity) other).id));
    }

    public int hashCode() {
        // Matches equals, which also compares only the id.
        return id.hashCode();
    }

    // Empty companion holder; the byte constructor only forwards to the private one.
    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER = new ConstructorMarker((byte) 0);
}
