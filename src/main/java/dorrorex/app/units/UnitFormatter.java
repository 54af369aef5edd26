package dorrorex.app.units;

import e.a.u;
import e.f.b.j_2;
import e.f_2;

import dorrorex.app.format.Formatter;

import java.util.Iterator;
import java.util.Map;

/**
 * Maps UnitSystem values to and from their lowercase labels.
 */
public final class UnitFormatter implements Formatter {
    public static UnitFormatter INSTANCE;

    private static Map<UnitSystem, String> unitNames;

    static {
        // The constructor assigns INSTANCE and fills unitNames, so both are ready once the class
        // is initialised.
        new UnitFormatter();
    }

    private UnitFormatter() {
        INSTANCE = this;
        unitNames = u.a(
                new f_2(UnitSystem.IMPERIAL, "imperial"),
                new f_2(UnitSystem.METRIC, "metric")
        );
    }

    /**
     * Linear search by label. Returns null when no label equals the input, including a null input.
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
        } while (!j_2.a(entry.getValue(), stringRepresentation));

        return match != null ? (UnitSystem) ((Map.Entry) match).getKey() : null;
    }

    public static String toLabel(UnitSystem parameter) {
        // Returns null for a value without a label.
        return unitNames.get(parameter);
    }

    @Override
    public final String format(Object s) {
        return toLabel((UnitSystem) s);
    }
}
