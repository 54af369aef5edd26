/*
 * Lists the two measurement systems, and isMetric tells metric apart from imperial.
 */
package dorrorex.app.units;

import kotlin.jvm.internal.Intrinsics;

public enum UnitSystem {
    IMPERIAL,
    METRIC;

    public final boolean isMetric() {
        return Intrinsics.areEqual(this, METRIC);
    }
}
