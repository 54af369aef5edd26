/*
 * Three surface textures with condition class id "surfaceTexture"; getOrdinal gives SMOOTH 0,
 * ROUGH 1 and SLIPPERY 2.
 */
package dorrorex.app.model.condition;

public enum SurfaceTexture2 implements ConditionEnum<SurfaceTexture2> {

    SMOOTH, ROUGH, SLIPPERY;

    public final int getOrdinal() {
        return ordinal();
    }

    public final String getConditionClassId() {
        return "surfaceTexture";
    }

}
