package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class WindDirectionMapper implements Formatter {

    public static WindDirectionMapper INSTANCE;
    private static Map<WindDirection, String> NAMES;

    private WindDirectionMapper() {
    }

    static {
        new WindDirectionMapper();
    }

    {
        // Set once at class load; the names are written as single words without underscores.
        INSTANCE = this;
        NAMES = u.a(new f_2(WindDirection.OFF_SHORE, "offshore"), new f_2(WindDirection.ON_SHORE, "onshore"), new f_2(WindDirection.SIDE_SHORE, "sideshore"));
    }

    public final String format(Object obj) {
        WindDirection parameter = (WindDirection) obj;
        // Null is rejected here; an argument of another type fails at the cast above.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
