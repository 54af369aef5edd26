/*
 * Sea surface states from GLASSY to BLOWN_OUT; getOrdinal returns declaration position, 0 to 3.
 */
package dorrorex.app.model.condition;

public enum WaveType implements ConditionEnum<WaveType> {

    GLASSY, TEXTURED, CHOPPY, BLOWN_OUT;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "waveType";
    }

}
