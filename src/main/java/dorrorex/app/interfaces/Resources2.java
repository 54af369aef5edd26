package dorrorex.app.interfaces;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class Resources2 {

    public static final class Attrs {
        public static final int selectableItemBackground = 2130771969;
    }

    public static final class Colors {
        public static final int divider = 2131624016;
        public static final int follow_unfollow = 2131624160;
        public static final int rating_average_strong = 2131624083;
        public static final int rating_awesome_strong = 2131624085;
        public static final int rating_dontBother_strong = 2131624087;
        public static final int rating_fun_strong = 2131624089;
        public static final int text = 2131624114;
        public static final int textSecondary = 2131624117;
    }

    public static final class Colors2 {
        public static final int material_keyline_2 = 2131361972;
        public static final int material_list_item_single_height = 2131361975;
        public static final int material_text_subhead = 2131361986;
    }

    public static final class Dimens {
        public static final int divider = 2131361949;
        public static final int material_avatar_image_size = 2131361970;
        public static final int material_keyline_1 = 2131361971;
        public static final int material_keyline_2 = 2131361972;
        public static final int material_keyline_4 = 2131361974;
        public static final int material_list_item_single_height = 2131361975;
        public static final int material_text_body1 = 2131361976;
        public static final int material_text_body2 = 2131361977;
        public static final int material_text_subhead = 2131361986;
    }

    public static final class Drawables {
        public static final int follow_button_unchecked = 2130837516;
    }

    public static final class Ids {
        public static final int fragmentContainer = 2131755021;
        public static final int swipeToRefreshLayout = 2131755045;
    }

    public static final class Strings {
        public static final int btn_follow = 2131296526;
        public static final int btn_following = 2131296527;
    }
}
