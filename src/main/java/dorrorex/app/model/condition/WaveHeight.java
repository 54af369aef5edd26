/*
 * Wave heights in rising order from FLAT to HEAD_PLUS_3; getOrdinal is declaration position, so
 * CHEST is 3.
 */
package dorrorex.app.model.condition;

public enum WaveHeight implements ConditionEnum<WaveHeight> {

    FLAT, KNEE, WAIST, CHEST, SHOULDER, HEAD, HEAD_PLUS_1, HEAD_PLUS_2, HEAD_PLUS_3;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "waveHeight";
    }

}
