/*
 * Names a WindDirection from a static table set up when the class loads.
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class WindDirectionMapper implements Serializer {

    public static WindDirectionMapper INSTANCE;
    private static Map<WindDirection, String> NAMES;

    private WindDirectionMapper() {
    }

    static {
        new WindDirectionMapper();
    }

    {
        INSTANCE = this;
        // Names drop the underscore and stay all lowercase, so OFF_SHORE becomes "offshore" rather
        // than camel case.
        NAMES = MapsKt.mapOf(new Pair(WindDirection.OFF_SHORE, "offshore"), new Pair(WindDirection.ON_SHORE, "onshore"), new Pair(WindDirection.SIDE_SHORE, "sideshore"));
    }

    public final String format(Object obj) {
        // Other types fail this cast; null passes it and is rejected by the check.
        WindDirection parameter = (WindDirection) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
