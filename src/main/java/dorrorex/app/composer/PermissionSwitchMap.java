/*
 * Lookup tables that turn an enum constant's ordinal into a small case number, so a switch on that
 * number picks a branch whatever the ordinal values are. The two permission tables hold the same
 * numbers, from denied as 1 through available as 4. The two step tables both map only
 * CONDITIONS_AND_SHARING to 1. Each table has one slot per enum constant and is filled once in the
 * static initializer. Any constant not listed reads as 0, which matches no listed case.
 */
package dorrorex.app.composer;

import dorrorex.app.platform.LocationPermission;

public final class PermissionSwitchMap {
    public static final int[] $SwitchMap$dorrorex$app$permissions$Permission = new int[LocationPermission.values().length];
    public static final int[] $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step;
    public static final int[] $SwitchMap$dorrorex$app$permissions$Permission$;
    public static final int[] $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step$;

    static {
        $SwitchMap$dorrorex$app$permissions$Permission[LocationPermission.denied.ordinal()] = 1;
        $SwitchMap$dorrorex$app$permissions$Permission[LocationPermission.unknown.ordinal()] = 2;
        $SwitchMap$dorrorex$app$permissions$Permission[LocationPermission.disabled.ordinal()] = 3;
        $SwitchMap$dorrorex$app$permissions$Permission[LocationPermission.available.ordinal()] = 4;
        $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step = new int[CreatePostActivity.Step.values().length];
        $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step[CreatePostActivity.Step.CONDITIONS_AND_SHARING.ordinal()] = 1;
        $SwitchMap$dorrorex$app$permissions$Permission$ = new int[LocationPermission.values().length];
        $SwitchMap$dorrorex$app$permissions$Permission$[LocationPermission.denied.ordinal()] = 1;
        $SwitchMap$dorrorex$app$permissions$Permission$[LocationPermission.unknown.ordinal()] = 2;
        $SwitchMap$dorrorex$app$permissions$Permission$[LocationPermission.disabled.ordinal()] = 3;
        $SwitchMap$dorrorex$app$permissions$Permission$[LocationPermission.available.ordinal()] = 4;
        $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step$ = new int[CreatePostActivity.Step.values().length];
        $SwitchMap$dorrorex$app$composer$CreatePostActivity$Step$[CreatePostActivity.Step.CONDITIONS_AND_SHARING.ordinal()] = 1;
    }
}
