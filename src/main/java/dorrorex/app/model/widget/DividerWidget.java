/*
 * Value for a divider identified by an id with left and right inset integers, compared and hashed
 * by all three fields.
 */
package dorrorex.app.model.widget;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.style.Labeled;

public final class DividerWidget implements Labeled {
	
private final String id;

public final int leftInset;

public final int rightInset;

public DividerWidget(String id, int leftInset, int rightInset) {
    Intrinsics.checkParameterIsNotNull(id, "id");
    this.id = id;
    this.leftInset = leftInset;
    this.rightInset = rightInset;
}

public final String getLabel() {
    return this.id;
}

public final String toString() {
    return "DividerWidget(id=" + this.id + ", leftInset=" + this.leftInset + ", rightInset=" + this.rightInset + ")";
}

public final int hashCode() {
    String id = this.id;
    int idHash;
    if (id != null)
        idHash = id.hashCode();
    else
        idHash = 0;
    // For example, an id hashing to 1 with insets 2 and 3 gives (1*31 + 2)*31 + 3 = 1026.
    return (idHash * 31 + this.leftInset) * 31 + this.rightInset;
}

public final boolean equals(Object o) {
    if (this != o) {
        if (!(o instanceof DividerWidget))
            return false;
        DividerWidget dividerWidget = (DividerWidget)o;
        // Insets are compared as plain ints, so any difference in either one makes the dividers
        // unequal.
        if (Intrinsics.areEqual((Object)this.id, (Object)dividerWidget.id) ^ true
				|| this.leftInset != dividerWidget.leftInset
				|| this.rightInset != dividerWidget.rightInset)

            return false;
    }
    return true;
}

}
