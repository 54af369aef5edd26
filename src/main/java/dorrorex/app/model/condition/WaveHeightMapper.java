package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class WaveHeightMapper implements Formatter {

    public static WaveHeightMapper INSTANCE;
    private static Map<WaveHeight, String> NAMES;

    private WaveHeightMapper() {
    }

    static {
        new WaveHeightMapper();
    }

    {
        // The names for heights above head use one plus sign per step, so HEAD_PLUS_2 becomes
        // "head++".
        INSTANCE = this;
        NAMES = u.a(new f_2(WaveHeight.CHEST, "chest"), new f_2(WaveHeight.FLAT, "flat"), new f_2(WaveHeight.KNEE, "knee"), new f_2(WaveHeight.HEAD, "head"), new f_2(WaveHeight.HEAD_PLUS_1, "head+"), new f_2(WaveHeight.HEAD_PLUS_2, "head++"), new f_2(WaveHeight.HEAD_PLUS_3, "head+++"),
                new f_2(WaveHeight.SHOULDER, "shoulder"), new f_2(WaveHeight.WAIST, "waist"));
    }

    @Override
    public final String format(Object obj) {
        WaveHeight parameter = (WaveHeight) obj;
        // Null is rejected; a value missing from NAMES would return null rather than throw.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
