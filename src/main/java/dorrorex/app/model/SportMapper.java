/*
 * Maps each Sport to a lowercase name and back through one static table, NAMES, filled as the
 * class loads. format and getName look a Sport up, and fromName scans the same table in reverse.
 */
package dorrorex.app.model;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class SportMapper implements Formatter {

    public static SportMapper INSTANCE;
    private static Map<Sport, String> NAMES;

    private SportMapper() {
    }

    static {
        // Building the one instance runs the instance initializer, which sets INSTANCE and NAMES.
        new SportMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(Sport.KITESURFING, "kitesurfing"), new Pair(Sport.PADDLEBOARDING, "paddleboarding"), new Pair(Sport.SKATEBOARDING, "skateboarding"), new Pair(Sport.SURFING, "surfing"));
    }

    @Override
    public final String format(Object obj) {
        Sport sport = (Sport) obj;

        return getName(sport);
    }

    /**
     * A linear scan that returns null when nothing matches, including for a null argument, since
     * equals is called on the stored name.
     */
    public static Sport fromName(String stringRepresentation) {
        for (Map.Entry<Sport, String> entry : NAMES.entrySet()) {
            if (entry.getValue().equals(stringRepresentation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static String getName(Sport parameter) {
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return NAMES.get(parameter);
    }

}
