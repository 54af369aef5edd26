/*
 * Pairs an int amount, named percentage, with a DeductionType marking it ABSOLUTE or RELATIVE;
 * equals and hashCode use both fields.
 */
package dorrorex.app.model.datastructures;

import kotlin.jvm.internal.Intrinsics;

public final class Deduction {
    private final int percentage;
    private final DeductionType type;

    public enum DeductionType {
        ABSOLUTE,
        RELATIVE
    }

    public Deduction(int percentage, DeductionType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.percentage = percentage;
        this.type = type;
    }

    public final boolean equals(Object obj) {
        boolean z = false;
        if (this != obj) {
            if (!(obj instanceof Deduction)) {
                return z;
            }
            if (this.percentage != ((Deduction) obj).percentage || !Intrinsics.areEqual(this.type, ((Deduction) obj).type)) {
                return z;
            }
        }
        return true;
    }

    /**
     * Example: percentage 10 gives 310 plus the type's hash. Enum constants hash by identity, so
     * the value can differ between process runs and should not be stored.
     */
    public final int hashCode() {
        int i = this.percentage * 31;
        DeductionType type = this.type;
        return i + (type != null ? type.hashCode() : 0);
    }

    public final String toString() {
        return "Deduction(percentage=" + this.percentage + ", type=" + this.type + ")";
    }
}
