/*
 * Maps a SurfaceWetness to its text name via a static table built at class load; multiword
 * constants become camel case, as SLIGHTLY_WET to "slightlyWet" and VERY_WET to "veryWet".
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class SurfaceWetnessMapper implements Serializer {

    public static SurfaceWetnessMapper INSTANCE;
    private static Map<SurfaceWetness, String> NAMES;

    private SurfaceWetnessMapper() {
    }

    static {
        // This construction runs the instance initializer, which sets INSTANCE and NAMES.
        new SurfaceWetnessMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(SurfaceWetness.DRY, "dry"), new Pair(SurfaceWetness.SLIGHTLY_WET, "slightlyWet"), new Pair(SurfaceWetness.VERY_WET, "veryWet"), new Pair(SurfaceWetness.WET, "wet"),
                new Pair(SurfaceWetness.PUDDLES, "puddles"));
    }

    @Override
    public final String format(Object obj) {
        SurfaceWetness parameter = (SurfaceWetness) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        // Each of the five constants has an entry, so a non-null argument never yields null.
        return (String) NAMES.get(parameter);
    }

}
