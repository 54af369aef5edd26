/*
 * Gives composer code named aliases for generated R identifiers, held in a few nested holders,
 * with no logic of its own.
 */
package dorrorex.app.composer;

/**
 * Resource identifiers used by the composer views, grouped by kind; each value is the generated R
 * identifier of the same name.
 */
public final class Resources {
    /**
     * Holds attribute ids despite its name, so these must be resolved through a theme rather than
     * a colour lookup; Colors2 holds the actual colour id.
     */
    public static final class Colors {
        public static final int actionBarSize = R.attr.actionBarSize;
        public static final int selectableItemBackground = R.attr.selectableItemBackground;
    }

    public static final class Colors2 {
        public static final int divider = R.color.divider;
    }

    public static final class Dimens {
        public static final int divider = R.dimen.divider;
        public static final int icon = R.dimen.icon;
        public static final int material_keyline_1 = R.dimen.material_keyline_1;
        public static final int material_keyline_2 = R.dimen.material_keyline_2;
        public static final int material_keyline_4 = R.dimen.material_keyline_4;
        public static final int material_list_item_single_height = R.dimen.material_list_item_single_height;
        public static final int material_text_body1 = R.dimen.material_text_body1;
    }

    public static final class Strings {
        public static final int ttl_whereAreYou = R.string.ttl_whereAreYou;
        public static final int txt_location = R.string.txt_location;
    }
}
