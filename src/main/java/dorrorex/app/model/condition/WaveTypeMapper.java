/*
 * Converts a WaveType to its text name from a static table filled at class load, so BLOWN_OUT
 * becomes "blownOut".
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class WaveTypeMapper implements Serializer {

    public static WaveTypeMapper INSTANCE;
    private static Map<WaveType, String> NAMES;

    private WaveTypeMapper() {
    }

    static {
        new WaveTypeMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(WaveType.BLOWN_OUT, "blownOut"), new Pair(WaveType.CHOPPY, "choppy"), new Pair(WaveType.GLASSY, "glassy"), new Pair(WaveType.TEXTURED, "textured"));
    }

    public final String format(Object obj) {
        // Casting before the null check means other types throw here and null is rejected next.
        WaveType parameter = (WaveType) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
