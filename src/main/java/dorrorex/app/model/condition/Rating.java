/*
 * Ratings from worst to best; getOrdinal gives declaration position, so reordering the constants
 * changes each value.
 */
package dorrorex.app.model.condition;

public enum Rating implements ConditionEnum<Rating> {

    DONT_BOTHER, AVERAGE, FUN, AWESOME;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "rating";
    }

}
