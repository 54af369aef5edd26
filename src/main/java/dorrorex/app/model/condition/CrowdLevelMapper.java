/*
 * Turns a CrowdLevel into its stored text name, such as FEW_PEOPLE into "fewPeople", using a
 * static table the class fills on load.
 */
package dorrorex.app.model.condition;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import dorrorex.app.utils.persistence.Serializer;

import java.util.Map;

public final class CrowdLevelMapper implements Serializer {

    public static CrowdLevelMapper INSTANCE;
    private static Map<CrowdLevel, String> NAMES;

    private CrowdLevelMapper() {
    }

    static {
        // This single construction sets INSTANCE and NAMES through the instance initializer.
        new CrowdLevelMapper();
    }

    {
        INSTANCE = this;
        NAMES = MapsKt.mapOf(new Pair(CrowdLevel.CROWDED, "crowded"), new Pair(CrowdLevel.FEW_PEOPLE, "fewPeople"), new Pair(CrowdLevel.FULL, "full"), new Pair(CrowdLevel.EMPTY, "empty"));
    }

    public final String format(Object obj) {
        // A non-CrowdLevel argument fails this cast; null passes it and is then rejected by the
        // null check.
        CrowdLevel parameter = (CrowdLevel) obj;
        Intrinsics.checkParameterIsNotNull(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
