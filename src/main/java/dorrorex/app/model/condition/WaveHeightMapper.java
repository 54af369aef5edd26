/*
 * Names a WaveHeight through a static table filled at class load; the three above-head sizes use
 * plus signs, so HEAD_PLUS_2 becomes "head++".
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class WaveHeightMapper implements Serializer {

    public static WaveHeightMapper INSTANCE;
    private static Map<WaveHeight, String> NAMES;

    private WaveHeightMapper() {
    }

    static {
        // Constructing the sole instance is what assigns INSTANCE and NAMES.
        new WaveHeightMapper();
    }

    {
        INSTANCE = this;
        // All nine constants are listed, though not in declaration order; the order here does not
        // affect lookup.
        NAMES = MapsKt.mapOf(new Pair(WaveHeight.CHEST, "chest"), new Pair(WaveHeight.FLAT, "flat"), new Pair(WaveHeight.KNEE, "knee"), new Pair(WaveHeight.HEAD, "head"), new Pair(WaveHeight.HEAD_PLUS_1, "head+"), new Pair(WaveHeight.HEAD_PLUS_2, "head++"), new Pair(WaveHeight.HEAD_PLUS_3, "head+++"),
                new Pair(WaveHeight.SHOULDER, "shoulder"), new Pair(WaveHeight.WAIST, "waist"));
    }

    @Override
    public final String format(Object obj) {
        // A wrong type fails this cast; null passes it and is rejected on the next line.
        WaveHeight parameter = (WaveHeight) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
