/*
 * Groups integer resource ids, as compile-time constants, under Colors, Dimens and StringIds for
 * callers in the feed package.
 */
package dorrorex.app.feed;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class Res {

    /**
     * These are static final int constants, so the compiler copies their values into each caller;
     * a changed value only takes effect once the callers are recompiled.
     */
    public static final class Colors {
        public static final int asphalt = 2131623945;
        public static final int snow = 2131624101;
    }

    public static final class Dimens {
        public static final int grid_increment = 2131361956;
        public static final int small_grid_increment = 2131362007;
    }

    public static final class StringIds {
        public static final int deleted = 2131296616;
    }
}
