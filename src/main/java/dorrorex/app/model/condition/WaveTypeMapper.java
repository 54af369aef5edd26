package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class WaveTypeMapper implements Formatter {

    public static WaveTypeMapper INSTANCE;
    private static Map<WaveType, String> NAMES;

    private WaveTypeMapper() {
    }

    static {
        new WaveTypeMapper();
    }

    {
        // Published once via the static block; all four constants get an entry.
        INSTANCE = this;
        NAMES = u.a(new f_2(WaveType.BLOWN_OUT, "blownOut"), new f_2(WaveType.CHOPPY, "choppy"), new f_2(WaveType.GLASSY, "glassy"), new f_2(WaveType.TEXTURED, "textured"));
    }

    public final String format(Object obj) {
        WaveType parameter = (WaveType) obj;
        // Null is rejected before the lookup; the cast above throws for other types.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
