package dorrorex.app.units;

import e.f.b.j_2;

public enum UnitSystem {
    IMPERIAL,
    METRIC;

    /**
     * True only for METRIC.
     */
    public final boolean isMetric() {
        return j_2.a(this, METRIC);
    }
}
