/*
 * Gives this package's code fixed integer resource ids as constants in nested classes, so callers
 * write AppResources.Kind.name instead of the generated R. Every field except the styleable index
 * is a literal, so it stays correct only while the resource table gives that resource the same
 * number. Nothing here computes or shares state.
 */
package dorrorex.app.interfaces;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class AppResources {

    public static final class Attrs {
        public static final int toolbarStyle = 2130771971;
    }

    /**
     * divider, text and textSecondary hold the same numbers as the fields of those names in
     * interfaces.Resources2.Colors, so code using either class reaches the same resource.
     */
    public static final class Colors {
        public static final int asphalt = 2131623945;
        public static final int clementine = 2131623969;
        public static final int divider = 2131624016;
        public static final int palm = 2131624066;
        public static final int plum = 2131624068;
        public static final int sky = 2131624099;
        public static final int snow = 2131624101;
        public static final int sunburst = 2131624109;
        public static final int text = 2131624114;
        public static final int textHint = 2131624116;
        public static final int textSecondary = 2131624117;
    }

    /**
     * The class name does not set the resource kind; the value does. material_keyline_1,
     * material_keyline_2 and material_text_body1 hold the same numbers as the fields of those
     * names in interfaces.Resources2.Dimens, and grid_increment matches
     * profile.AppResources.Dimens.grid_increment. A caller must pass these where the kind of the
     * named resource is expected, whatever this class is called.
     */
    public static final class Colors2 {
        public static final int grid_increment = 2131361956;
        public static final int material_keyline_1 = 2131361971;
        public static final int material_keyline_2 = 2131361972;
        public static final int material_text_body1 = 2131361976;
    }

    /**
     * As with Colors2, the nested class name here does not tell the kind of the resource each
     * field names. Pass a field where that resource's own kind is expected.
     */
    public static final class Dimens {
        public static final int abc_ic_ab_back_material = 2130837504;
        public static final int ic_close_white_24 = 2130837521;
        public static final int ic_rating_average = 2130837545;
        public static final int ic_rating_awesome = 2130837546;
        public static final int ic_rating_boring = 2130837547;
        public static final int ic_rating_fun = 2130837548;
        public static final int logo_dorrorex_orange_68x23 = 2130837563;
    }

    /**
     * These are ints, not Typeface objects. A caller passes one where a resource id for a font is
     * expected and gets the face from there.
     */
    public static final class Fonts {
        public static final int RobotoMedium = 2131427334;
        public static final int RobotoRegular = 2131427335;
    }

    /**
     * fragmentContainer holds the same number as interfaces.Resources2.Ids.fragmentContainer, so
     * both classes find the same view.
     */
    public static final class Ids {
        public static final int actionButton = 2131755008;
        public static final int fragmentContainer = 2131755021;
        public static final int tag_click_listener = 2131755047;
        public static final int toolbar = 2131755057;
        public static final int webView = 2131755064;
    }

    /**
     * Fields run in name order, not in value order: the fleet_ fields hold larger numbers than
     * their neighbours. msg_loading holds the same number as
     * profile.AppResources.StringIds.msg_loading.
     */
    public static final class StringResources {
        public static final int btn_retry = 2131296570;
        public static final int crwd_crowded = 2131296603;
        public static final int crwd_empty = 2131296604;
        public static final int crwd_fewPeople = 2131296605;
        public static final int crwd_full = 2131296606;
        public static final int err_technicalDifficulties = 2131296655;
        public static final int fleet_distance_unit_centimeter_abbreviation = 2131297397;
        public static final int fleet_distance_unit_feets_abbreviation = 2131297401;
        public static final int fleet_distance_unit_meters_abbreviation = 2131297414;
        public static final int hint_password = 2131296705;
        public static final int msg_loading = 2131296777;
        public static final int msg_uploadingYourPhoto = 2131296831;
        public static final int rat_average = 2131296856;
        public static final int rat_awesome = 2131296857;
        public static final int rat_dontBother = 2131296859;
        public static final int rat_fun = 2131296860;
        public static final int sport_kitesurfing = 2131296904;
        public static final int sport_paddleboarding = 2131296906;
        public static final int sport_skateboarding = 2131296908;
        public static final int sport_surfing = 2131296912;
        public static final int st_rough = 2131296923;
        public static final int st_slippery = 2131296924;
        public static final int st_smooth = 2131296925;
        public static final int sw_dry = 2131296938;
        public static final int sw_puddles = 2131296939;
        public static final int sw_slightlyWet = 2131296940;
        public static final int sw_veryWet = 2131296941;
        public static final int sw_wet = 2131296942;
        public static final int tpl_days_ago = 2131296961;
        public static final int tpl_phoneNumberPrefixListItem = 2131296986;
        public static final int ttl_currentLocation = 2131297042;
        public static final int ttl_selectedLocation = 2131297131;
        public static final int ttl_yourLocation = 2131297204;
        public static final int txt_today = 2131297312;
        public static final int txt_yesterday = 2131297323;
        public static final int wdr_offShore = 2131297335;
        public static final int wdr_onShore = 2131297336;
        public static final int wdr_sideShore = 2131297337;
        public static final int wsp_calm = 2131297338;
        public static final int wsp_crazy = 2131297339;
        public static final int wsp_furious = 2131297340;
        public static final int wsp_none = 2131297341;
        public static final int wsp_strong = 2131297342;
        public static final int wsp_windy = 2131297343;
        public static final int wt_blownOut = 2131297344;
        public static final int wt_choppy = 2131297345;
        public static final int wt_glassy = 2131297346;
        public static final int wt_textured = 2131297347;
        public static final int wvh_chest = 2131297359;
        public static final int wvh_flat = 2131297360;
        public static final int wvh_head = 2131297361;
        public static final int wvh_headPlus1 = 2131297362;
        public static final int wvh_headPlus2 = 2131297363;
        public static final int wvh_headPlus3 = 2131297364;
        public static final int wvh_knee = 2131297365;
        public static final int wvh_shoulder = 2131297366;
        public static final int wvh_waist = 2131297367;
    }

    public static final class Styleables {
        // An index into the appcompat Toolbar styleable, not an id: taken from the generated R.
        public static final int Toolbar_titleTextAppearance = android.support.v7.appcompat.R.styleable.Toolbar_titleTextAppearance;
    }
}
