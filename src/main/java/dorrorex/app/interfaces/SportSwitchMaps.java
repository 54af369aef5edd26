/*
 * Three identical lookup tables, each indexed by Sport ordinal, that number kitesurfing,
 * paddleboarding, skateboarding and surfing as 1 to 4 in that order.
 */
package dorrorex.app.interfaces;

import dorrorex.app.model.Sport;

public final class SportSwitchMaps {

    public static final int[] $EnumSwitchMapping$2;

    public static final int[] $EnumSwitchMapping$1;

    public static final int[] $EnumSwitchMapping$0;

    static {

        // Sized from Sport.values(), so any Sport constant not assigned below keeps the default 0.
        final int[] iArr = new int[Sport.values().length];

        iArr[Sport.KITESURFING.ordinal()] = 1;
        iArr[Sport.PADDLEBOARDING.ordinal()] = 2;
        iArr[Sport.SKATEBOARDING.ordinal()] = 3;
        iArr[Sport.SURFING.ordinal()] = 4;

        // Each table is its own array, so changing one leaves the other two as they are.
        $EnumSwitchMapping$2 = iArr;

        final int[] iArr1 = new int[Sport.values().length];
        iArr1[Sport.KITESURFING.ordinal()] = 1;
        iArr1[Sport.PADDLEBOARDING.ordinal()] = 2;
        iArr1[Sport.SKATEBOARDING.ordinal()] = 3;
        iArr1[Sport.SURFING.ordinal()] = 4;

        $EnumSwitchMapping$1 = iArr1;

        final int[] iArr2 = new int[Sport.values().length];
        iArr2[Sport.KITESURFING.ordinal()] = 1;
        iArr2[Sport.PADDLEBOARDING.ordinal()] = 2;
        iArr2[Sport.SKATEBOARDING.ordinal()] = 3;
        iArr2[Sport.SURFING.ordinal()] = 4;

        $EnumSwitchMapping$0 = iArr2;
    }
}
