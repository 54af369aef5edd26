/*
 * Lookup tables from a Sport's ordinal to a case number, each with one slot per Sport constant and
 * filled once in the static initializer. The first two tables each mark a single sport with 1, and
 * the third numbers four sports 1 to 4. Any other sport reads as 0.
 */
package dorrorex.app.composer;

import dorrorex.app.model.Sport;

public final class SportSwitchMap {
    public static final int[] $SwitchMap$dorrorex$app$model$Sport = new int[Sport.values().length];
    public static final int[] $SwitchMap$dorrorex$app$model$Sport$;
    public static final int[] $SwitchMap$dorrorex$app$model$Sport$$;

    static {
        $SwitchMap$dorrorex$app$model$Sport[Sport.SKATEBOARDING.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$Sport$ = new int[Sport.values().length];
        $SwitchMap$dorrorex$app$model$Sport$[Sport.SURFING.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$Sport$$ = new int[Sport.values().length];
        $SwitchMap$dorrorex$app$model$Sport$$[Sport.KITESURFING.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$Sport$$[Sport.PADDLEBOARDING.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$Sport$$[Sport.SKATEBOARDING.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$Sport$$[Sport.SURFING.ordinal()] = 4;
    }
}
