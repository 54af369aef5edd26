package dorrorex.app.model.enums;

/**
 * Has no string ids, so it is used by constant only and cannot be looked up through EnumLookup.
 */
public enum SurfaceEvent {

    /**
     * A surface event representing the surface being created.
     */
    SURFACE_CREATED,

    /**
     * A surface event representing the surface being changed.
     */
    SURFACE_CHANGED,

    /**
     * A surface event representing the surface being destroyed.
     */
    SURFACE_DESTROYED
}
