package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class WindSpeedMapper implements Formatter {

    public static WindSpeedMapper INSTANCE;
    private static Map<WindSpeed, String> NAMES;

    private WindSpeedMapper() {
    }

    static {
        new WindSpeedMapper();
    }

    {
        // Set once at class load; each of the six constants has a name, so format never returns
        // null for a real value.
        INSTANCE = this;
        NAMES = u.a(new f_2(WindSpeed.CALM, "calm"), new f_2(WindSpeed.CRAZY, "crazy"), new f_2(WindSpeed.FURIOUS, "furious"), new f_2(WindSpeed.NONE, "none"), new f_2(WindSpeed.STRONG, "strong"), new f_2(WindSpeed.WINDY, "windy"));
    }

    public final String format(Object obj) {
        WindSpeed parameter = (WindSpeed) obj;
        // Null is rejected before the lookup; the cast above throws for other types.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
