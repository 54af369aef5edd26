/*
 * Produces the lowercase name of a SurfaceTexture2, such as ROUGH to "rough", from a static table
 * filled when the class loads.
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class SurfaceTextureMapper implements Serializer {

    public static SurfaceTextureMapper INSTANCE;
    private static Map<SurfaceTexture2, String> NAMES;

    private SurfaceTextureMapper() {
    }

    static {
        // Creating the instance here is what assigns INSTANCE and NAMES.
        new SurfaceTextureMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(SurfaceTexture2.SMOOTH, "smooth"), new Pair(SurfaceTexture2.ROUGH, "rough"), new Pair(SurfaceTexture2.SLIPPERY, "slippery"));
    }

    public final String format(Object obj) {
        // Null survives the cast but fails the check below; other types fail the cast.
        SurfaceTexture2 parameter = (SurfaceTexture2) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
