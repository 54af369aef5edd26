/*
 * Lookup table indexed by FetchMode ordinal for switch statements: FETCH_MORE maps to 1, while
 * REFETCH and NONE stay 0.
 */
package dorrorex.app.interfaces.datascreen;

public final class FetchModeMapping {
    public static final int[] $SwitchMap$dorrorex$app$interfaces$datascreen$FetchMode = new int[FetchMode.values().length];

    static {
        $SwitchMap$dorrorex$app$interfaces$datascreen$FetchMode[FetchMode.FETCH_MORE.ordinal()] = 1;
    }
}
