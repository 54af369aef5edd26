/*
 * Turns a WindSpeed into its lowercase name, such as STRONG to "strong", through a static table
 * filled at class load.
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class WindSpeedMapper implements Serializer {

    public static WindSpeedMapper INSTANCE;
    private static Map<WindSpeed, String> NAMES;

    private WindSpeedMapper() {
    }

    static {
        // This single construction assigns INSTANCE and NAMES through the instance initializer.
        new WindSpeedMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(WindSpeed.CALM, "calm"), new Pair(WindSpeed.CRAZY, "crazy"), new Pair(WindSpeed.FURIOUS, "furious"), new Pair(WindSpeed.NONE, "none"), new Pair(WindSpeed.STRONG, "strong"), new Pair(WindSpeed.WINDY, "windy"));
    }

    public final String format(Object obj) {
        // Null passes the cast and fails the check; other types fail the cast.
        WindSpeed parameter = (WindSpeed) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
