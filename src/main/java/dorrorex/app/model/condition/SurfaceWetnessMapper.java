package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class SurfaceWetnessMapper implements Formatter {

    public static SurfaceWetnessMapper INSTANCE;
    private static Map<SurfaceWetness, String> NAMES;

    private SurfaceWetnessMapper() {
    }

    static {
        new SurfaceWetnessMapper();
    }

    {
        // Every one of the five constants needs an entry, or format returns null for the missing
        // one.
        INSTANCE = this;
        NAMES = u.a(new f_2(SurfaceWetness.DRY, "dry"), new f_2(SurfaceWetness.SLIGHTLY_WET, "slightlyWet"), new f_2(SurfaceWetness.VERY_WET, "veryWet"), new f_2(SurfaceWetness.WET, "wet"),
                new f_2(SurfaceWetness.PUDDLES, "puddles"));
    }

    @Override
    public final String format(Object obj) {
        SurfaceWetness parameter = (SurfaceWetness) obj;
        // Null is rejected before the lookup; the cast above throws for other types.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
