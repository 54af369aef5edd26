/*
 * Converts between UnitSystem values and their lowercase labels in both directions, and exposes
 * the value-to-label direction as a Formatter. One map, filled when the class loads, backs both
 * lookups, and parse scans its entries for the label.
 */
package dorrorex.app.units;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import dorrorex.app.format.Formatter;

import java.util.Iterator;
import java.util.Map;

public final class UnitFormatter implements Formatter {
    public static UnitFormatter INSTANCE;

    private static Map<UnitSystem, String> unitNames;

    static {
        new UnitFormatter();
    }

    /**
     * The static block's call makes this run once at class load, setting INSTANCE and filling the
     * map before any static method can use them.
     */
    private UnitFormatter() {
        INSTANCE = this;
        unitNames = MapsKt.mapOf(
                new Pair(UnitSystem.IMPERIAL, "imperial"),
                new Pair(UnitSystem.METRIC, "metric")
        );
    }

    /**
     * The scan compares labels exactly and case-sensitively, so an unknown label or null returns
     * null.
     */
    public static UnitSystem parse(String stringRepresentation) {
        Iterator iterator = unitNames.entrySet().iterator();

        Object match;
        Map.Entry entry;
        do {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            match = iterator.next();
            entry = (Map.Entry) match;
        } while (!Intrinsics.areEqual(entry.getValue(), stringRepresentation));

        return match != null ? (UnitSystem) ((Map.Entry) match).getKey() : null;
    }

    public static String toLabel(UnitSystem parameter) {
        return unitNames.get(parameter);
    }

    @Override
    public final String format(Object s) {
        return toLabel((UnitSystem) s);
    }
}
