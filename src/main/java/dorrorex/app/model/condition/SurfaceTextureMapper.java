package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class SurfaceTextureMapper implements Formatter {

    public static SurfaceTextureMapper INSTANCE;
    private static Map<SurfaceTexture2, String> NAMES;

    private SurfaceTextureMapper() {
    }

    static {
        new SurfaceTextureMapper();
    }

    {
        // Set by the single construction in the static block, together with the three names.
        INSTANCE = this;
        NAMES = u.a(new f_2(SurfaceTexture2.SMOOTH, "smooth"), new f_2(SurfaceTexture2.ROUGH, "rough"), new f_2(SurfaceTexture2.SLIPPERY, "slippery"));
    }

    public final String format(Object obj) {
        SurfaceTexture2 parameter = (SurfaceTexture2) obj;
        // Null is rejected here; a wrong type fails at the cast before this check.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
