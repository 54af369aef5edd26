/*
 * Three wind directions relative to shore; getOrdinal gives ON_SHORE 0, OFF_SHORE 1 and SIDE_SHORE
 * 2.
 */
package dorrorex.app.model.condition;

public enum WindDirection implements ConditionEnum<WindDirection> {

    ON_SHORE, OFF_SHORE, SIDE_SHORE;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "windDirection";
    }

}
