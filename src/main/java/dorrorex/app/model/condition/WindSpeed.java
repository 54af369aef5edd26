/*
 * Wind speeds from NONE up to CRAZY; getOrdinal is declaration position, so WINDY is 2.
 */
package dorrorex.app.model.condition;

public enum WindSpeed implements ConditionEnum<WindSpeed> {

    NONE, CALM, WINDY, STRONG, FURIOUS, CRAZY;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "windSpeed";
    }

}
