package dorrorex.app.model.condition;

import e.a.u;
import e.f.b.j_2;
import e.f_2;
import dorrorex.app.format.Formatter;

import java.util.Map;

public final class CrowdLevelMapper implements Formatter {

    public static CrowdLevelMapper INSTANCE;
    private static Map<CrowdLevel, String> NAMES;

    private CrowdLevelMapper() {
    }

    static {
        new CrowdLevelMapper();
    }

    {
        // Set from the instance initializer, which the static block triggers once at class load.
        INSTANCE = this;
        NAMES = u.a(new f_2(CrowdLevel.CROWDED, "crowded"), new f_2(CrowdLevel.FEW_PEOPLE, "fewPeople"), new f_2(CrowdLevel.FULL, "full"), new f_2(CrowdLevel.EMPTY, "empty"));
    }

    public final String format(Object obj) {
        CrowdLevel parameter = (CrowdLevel) obj;
        // A null level is rejected here; any non-CrowdLevel argument fails the cast above first.
        j_2.b(parameter, "parameter");
        return (String) NAMES.get(parameter);
    }

}
