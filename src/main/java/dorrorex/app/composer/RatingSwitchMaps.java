/*
 * Two lookup tables, indexed by enum ordinal, turn each SelectionState and each Rating constant
 * into a small case number starting at 1. They are filled once, when the class is initialised, and
 * callers can switch on the number instead of the constant.
 */
package dorrorex.app.composer;

import dorrorex.app.model.condition.Rating;

public final class RatingSwitchMaps {
    public static final int[] $SwitchMap$dorrorex$app$composer$SelectionState = new int[SelectionState.values().length];
    public static final int[] $SwitchMap$dorrorex$app$model$rating$Rating;

    static {
        // Numbers follow the order of these assignments, not the enum's declaration order. A slot
        // that is never assigned keeps the default 0.
        $SwitchMap$dorrorex$app$composer$SelectionState[SelectionState.DESELECTED.ordinal()] = 1;
        $SwitchMap$dorrorex$app$composer$SelectionState[SelectionState.DIMMED.ordinal()] = 2;
        $SwitchMap$dorrorex$app$composer$SelectionState[SelectionState.HIGHLIGHTED_FOR_DESELECTION.ordinal()] = 3;
        $SwitchMap$dorrorex$app$composer$SelectionState[SelectionState.HIGHLIGHTED_FOR_SELECTION.ordinal()] = 4;
        $SwitchMap$dorrorex$app$composer$SelectionState[SelectionState.SELECTED.ordinal()] = 5;
        // Sized from Rating.values().length, so every ordinal has a slot.
        $SwitchMap$dorrorex$app$model$rating$Rating = new int[Rating.values().length];
        $SwitchMap$dorrorex$app$model$rating$Rating[Rating.AVERAGE.ordinal()] = 1;
        $SwitchMap$dorrorex$app$model$rating$Rating[Rating.AWESOME.ordinal()] = 2;
        $SwitchMap$dorrorex$app$model$rating$Rating[Rating.DONT_BOTHER.ordinal()] = 3;
        $SwitchMap$dorrorex$app$model$rating$Rating[Rating.FUN.ordinal()] = 4;
    }
}
