/*
 * Maps InterstateButton.Fill ordinals to switch case numbers: outline 1, solid 2, solidInverted 3;
 * any other Fill constant keeps 0, which matches no numbered case.
 */
package dorrorex.app.interfaces;

public final class InterstateButtonSwitchMap {
    public static final int[] $SwitchMap$dorrorex$app$interfaces$InterstateButton$Style = new int[InterstateButton.Fill.values().length];

    static {
        $SwitchMap$dorrorex$app$interfaces$InterstateButton$Style[InterstateButton.Fill.outline.ordinal()] = 1;
        $SwitchMap$dorrorex$app$interfaces$InterstateButton$Style[InterstateButton.Fill.solid.ordinal()] = 2;
        $SwitchMap$dorrorex$app$interfaces$InterstateButton$Style[InterstateButton.Fill.solidInverted.ordinal()] = 3;
    }
}
