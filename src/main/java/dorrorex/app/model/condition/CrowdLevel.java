/*
 * Crowd levels in rising order; getOrdinal returns declaration position, so EMPTY is 0 and FULL is
 * 3.
 */
package dorrorex.app.model.condition;

public enum CrowdLevel implements ConditionEnum<CrowdLevel> {

    EMPTY, FEW_PEOPLE, CROWDED, FULL;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "crowd";
    }

}
