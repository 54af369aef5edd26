/*
 * Builds two identical lookup tables, indexed by Sport ordinal, that give each sport its 1-based
 * position in declaration order.
 */
package dorrorex.app.model;

/**
 * Switch indexes for the ordinals of [Sport]s
 */
public final class SportSwitchMap {
    /**
     * Sized from Sport.values(), so a new constant keeps entry 0 until it is assigned; for
     * example, SURFING, with ordinal 3, maps to 4.
     */
    public static final int[] WhenMappings = new int[Sport.values().length];
    public static final int[] OtherWhenMappings;

    static {
        int[] iArr = WhenMappings;
        iArr[Sport.KITESURFING.ordinal()] = 1;
        iArr[Sport.PADDLEBOARDING.ordinal()] = 2;
        iArr[Sport.SKATEBOARDING.ordinal()] = 3;
        iArr[Sport.SURFING.ordinal()] = 4;
        OtherWhenMappings = new int[Sport.values().length];
        OtherWhenMappings[Sport.KITESURFING.ordinal()] = 1;
        OtherWhenMappings[Sport.PADDLEBOARDING.ordinal()] = 2;
        OtherWhenMappings[Sport.SKATEBOARDING.ordinal()] = 3;
        OtherWhenMappings[Sport.SURFING.ordinal()] = 4;
    }
}
