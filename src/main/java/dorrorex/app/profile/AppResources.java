package dorrorex.app.profile;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class AppResources {

    public static final class AttrIds {
        public static final int selectableItemBackground = 2130771969;
    }

    public static final class Colors {
        public static final int asphalt = 2131623945;
        public static final int clementine = 2131623969;
        public static final int coral = 2131624000;
        public static final int palm = 2131624066;
        public static final int peach = 2131624067;
        public static final int plum = 2131624068;
        public static final int sand = 2131624092;
        public static final int seafoam = 2131624094;
        public static final int sky = 2131624099;
        public static final int snow = 2131624101;
        public static final int stone = 2131624105;
        public static final int sunburst = 2131624109;
        public static final int whitewater = 2131624129;
    }

    public static final class Dimens {
        public static final int grid_increment = 2131361956;
        public static final int keyline_1 = 2131361968;
        public static final int keyline_2 = 2131361969;
        public static final int small_grid_increment = 2131362007;
    }

    public static final class DrawableIds {
        public static final int ic_back = 2130771972;
    }

    public static final class StringIds {
        public static final int msg_loading = 2131296777;
    }
}
