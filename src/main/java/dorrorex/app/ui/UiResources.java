/*
 * Two ids for this package. grid_increment has the same value as R.Dimens.grid_increment, so
 * either name refers to the same dimension.
 */
package dorrorex.app.ui;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table.
 */
public final class UiResources {

    public static final class Colors {
        public static final int sand = 2131624092;
    }

    public static final class Dimens {
        public static final int grid_increment = 2131361956;
    }
}
