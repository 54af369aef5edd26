/*
 * Abstract Parcelable base that gives each element an optional id and makes equality depend on
 * that id alone.
 */
package dorrorex.app.model.datastructures;

import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public abstract class PostTargetingElement implements Parcelable {
    private final String id;

    public PostTargetingElement(String id) {
        this.id = id;
    }

    public final String getId() {
        return this.id;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any two PostTargetingElement instances with equal ids are equal, even when they are
     * different subclasses or differ in every other field.
     */
    public boolean equals(Object obj) {
        if (obj != (PostTargetingElement      )this) {
            return (obj instanceof PostTargetingElement   )
                    && Intrinsics.areEqual((Object) getId(), (Object) ((PostTargetingElement        ) obj).getId());
        } else {
            return true;
        }
    }

    /**
     * A null id falls back to the identity hash.
     */
    public int hashCode() {
        String id = this.id;
        return id != null ? id.hashCode() : super.hashCode();
    }
}
