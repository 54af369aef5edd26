/*
 * Holds an immutable group of labeled widgets with an identifier, insets and a spacing between
 * widgets, and bases equality, hashing and the printed form on those four fields. The second
 * constructor and copy take a bit mask that picks which values come from a default or from an
 * existing group, so a caller can rebuild a group with only some fields changed. The group stores
 * the list it is given and makes no copy of it.
 */
package dorrorex.app.model.style;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetGroup {

    public final List<Labeled> widgets;
    public final float widgetSpacing;
    public final WidgetInsets insets;
    public final String groupId;

    /**
     * Intrinsics rejects a null id, insets or widget list before any field is set; the spacing is
     * a primitive and needs no check. The cast only widens the element type, so the stored list is
     * the caller's own object.
     */
    public WidgetGroup(String groupId, WidgetInsets insets, float widgetSpacing, List<? extends Labeled> widgets) {
        Intrinsics.checkParameterIsNotNull(groupId, "id");
        Intrinsics.checkParameterIsNotNull(insets, "insets");
        Intrinsics.checkParameterIsNotNull(widgets, "widgets");
        this.groupId = groupId;
        this.insets = insets;
        this.widgetSpacing = widgetSpacing;
        this.widgets = (List<Labeled>) widgets;
    }

    // Bit 2 of the mask means the insets fall back to the zero insets.
    public WidgetGroup(String groupId, WidgetInsets insets, List list, int mask) {
        // Spacing is always 0 here, and bits other than 2 are ignored. Example: mask 2 yields zero
        // insets whatever is passed, while mask 0 keeps the insets argument.
        this(groupId, (mask & 2) != 0 ? WidgetInsets.getZero() : insets, 0.0F, (List) list);
    }

    // Each set bit of the mask takes that value from the given group instead of the argument.
    public static WidgetGroup copy(WidgetGroup group, String groupId, WidgetInsets insets, float widgetSpacing, List widgets, int mask) {
        if ((mask & 1) != 0) {
            groupId = group.groupId;
        }
        if ((mask & 2) != 0) {
            insets = group.insets;
        }
        if ((mask & 4) != 0) {
            widgetSpacing = group.widgetSpacing;
        }
        if ((mask & 8) != 0) {
            widgets = (List) group.widgets;
        }
        Intrinsics.checkParameterIsNotNull(groupId, "id");
        Intrinsics.checkParameterIsNotNull(insets, "insets");
        Intrinsics.checkParameterIsNotNull(widgets, "widgets");
        return new WidgetGroup(groupId, insets, widgetSpacing, widgets);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WidgetGroup) {
                WidgetGroup other = (WidgetGroup) o;
                // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which matches the
                // floatToIntBits value used in hashCode.
                if (Intrinsics.areEqual((Object) this.groupId, (Object) other.groupId) && Intrinsics.areEqual(this.insets, other.insets) && Float.compare(this.widgetSpacing, other.widgetSpacing) == 0 && Intrinsics.areEqual(this.widgets, other.widgets)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String groupId = this.groupId;
        // Fields are combined in the order equals compares them, with multiplier 31, so equal
        // groups always give equal hashes.
        return ((((((groupId != null ? groupId.hashCode() : 0) * 31) + (this.insets != null ? this.insets.hashCode() : 0)) * 31) + Float.floatToIntBits(this.widgetSpacing)) * 31) + (this.widgets != null ? this.widgets.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "WidgetGroup(id=" + this.groupId + ", insets=" + this.insets + ", widgetSpacing=" + this.widgetSpacing + ", widgets=" + this.widgets + ")";
    }

}
