/*
 * Converts a Rating to its text name through a static table set up at class load, so DONT_BOTHER
 * becomes "dontBother".
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class RatingMapper implements Serializer {

    public static RatingMapper INSTANCE;
    private static Map<Rating, String> NAMES;

    private RatingMapper() {
    }

    static {
        new RatingMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(Rating.AVERAGE, "average"), new Pair(Rating.AWESOME, "awesome"), new Pair(Rating.DONT_BOTHER, "dontBother"), new Pair(Rating.FUN, "fun"));


    }

    public final String format(Object obj) {
        // The cast comes before the null check, so wrong types throw ClassCastException and null
        // is rejected afterwards.
        Rating parameter = (Rating) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }


}
