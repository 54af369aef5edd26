package dorrorex.app.model;

/**
 * The sports offered
 */
public enum Sport {
    /**
     * Declaration order fixes the ordinals used in SportSwitchMap, so reordering changes those
     * indexes.
     */
    KITESURFING,
    PADDLEBOARDING,
    SKATEBOARDING,
    SURFING
}
