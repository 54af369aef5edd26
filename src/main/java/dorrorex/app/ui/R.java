package dorrorex.app.ui;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class R {

    public static final class Attrs {
        public static final int actionBarSize = 2130771968;
    }

    public static final class Colors {
        public static final int snow = 2131624101;
        public static final int text = 2131624114;
        public static final int textDisabled = 2131624115;
        public static final int textSecondary = 2131624117;
    }

    public static final class Dimens {
        public static final int grid_increment = 2131361956;
        public static final int material_keyline_1 = 2131361971;
        public static final int material_keyline_2 = 2131361972;
        public static final int material_text_subhead = 2131361986;
    }

    public static final class attr {
        public static final int actionBarSize = 2130771968;
    }

    public static final class color {
        public static final int asphalt = 2131623945;
        public static final int clementine = 2131623969;
        public static final int primary = 2131624072;
        public static final int stone = 2131624105;
    }

    public static final class dimen {
        public static final int grid_increment = 2131361956;
        public static final int shadow = 2131362006;
        public static final int small_grid_increment = 2131362007;
    }

    public static final class drawable {
        public static final int shadow_elevation = 2130837568;
    }

    public static final class id {
        public static final int toolbar = 2131755057;
    }

    public static final class style {
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427337;
        public static final int ThemeOverlay_AppCompat_Light = 2131427338;
    }
}
