package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class RatingMapper implements Formatter {

    public static RatingMapper INSTANCE;
    private static Map<Rating, String> NAMES;

    private RatingMapper() {
    }

    static {
        new RatingMapper();
    }

    {
        // Filled once from the static block; the map order differs from the enum order.
        INSTANCE = this;
        NAMES = u.a(new f_2(Rating.AVERAGE, "average"), new f_2(Rating.AWESOME, "awesome"), new f_2(Rating.DONT_BOTHER, "dontBother"), new f_2(Rating.FUN, "fun"));


    }

    public final String format(Object obj) {
        Rating parameter = (Rating) obj;
        // Null is rejected; a value missing from NAMES would return null.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }


}
