/*
 * Wetness levels from DRY to PUDDLES; getOrdinal is declaration position, so VERY_WET is 3.
 */
package dorrorex.app.model.condition;

public enum SurfaceWetness implements ConditionEnum<SurfaceWetness> {

    DRY, SLIGHTLY_WET, WET, VERY_WET, PUDDLES;

    @Override
    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "surfaceWetness";
    }

}
