/*
 * Gives the expert screens fixed integer ids for attributes, colours, dimensions, drawables, view
 * and menu item ids, menus, strings and styles. The values are literals rather than references to
 * R. They stay correct only while the resource table assigns the same numbers, and any change
 * there must be copied here by hand. The lower-case nested classes repeat some entries of the
 * grouped ones under a second name, and each such pair must keep the same value.
 */
package dorrorex.app.expertInterface;

/**
 * Holds integer resource identifiers grouped by kind in nested classes. The values are the ids
 * pinned in res/values/public.xml, so they match the generated resource table. The nested class
 * names are the ones this package's callers use; a field's type is that of the resource it names.
 */
public final class AppResourceIds {

    /**
     * Attribute ids yield a value only when resolved against a theme, for example through
     * obtainStyledAttributes.
     */
    public static final class AttrResources {
        public static final int actionBarSize = 2130771968;
        public static final int selectableItemBackgroundBorderless = 2130771970;
    }

    /**
     * These are colour resource ids, not colours; pass them to a colour lookup such as
     * ContextCompat.getColor before drawing with them.
     */
    public static final class ColorResources {
        public static final int accent = 2131623941;
        public static final int divider = 2131624016;
        public static final int primary = 2131624072;
        public static final int seafoam = 2131624094;
        public static final int text = 2131624114;
        public static final int textHint = 2131624116;
        public static final int textSecondary = 2131624117;
        public static final int whitewater = 2131624129;
    }

    /**
     * Dimension ids; getDimensionPixelSize turns each one into pixels for the current screen
     * density.
     */
    public static final class Dimens {
        public static final int divider = 2131361949;
        public static final int grid_increment = 2131361956;
        public static final int material_avatar_image_size = 2131361970;
        public static final int material_keyline_1 = 2131361971;
        public static final int material_keyline_2 = 2131361972;
        public static final int material_keyline_3 = 2131361973;
        public static final int material_keyline_4 = 2131361974;
        public static final int material_text_body1 = 2131361976;
        public static final int material_text_body2 = 2131361977;
        public static final int material_text_caption = 2131361979;
        public static final int material_text_headline = 2131361984;
        public static final int material_text_subhead = 2131361986;
    }

    /**
     * Drawable ids, usable with setImageResource or a drawable lookup.
     */
    public static final class DrawableResources {
        public static final int ic_close_white_24 = 2130837521;
        public static final int ic_more_vert_white_24 = 2130837541;
        public static final int ic_share_white_24 = 2130837552;
        public static final int ic_star_border_white_24 = 2130837559;
        public static final int ic_star_white_24 = 2130837560;
        public static final int ripple_primary_round_6 = 2130837566;
        public static final int tab_experiences = 2130837570;
        public static final int tab_experiences_selected = 2130837571;
    }

    /**
     * View and menu item ids, compared against getId() or MenuItem.getItemId() to tell which
     * control was used.
     */
    public static final class IdResources {
        public static final int act_save = 2131755398;
        public static final int fragmentContainer = 2131755021;
        public static final int inputEmail = 2131755029;
        public static final int inputName = 2131755031;
        public static final int inputPhone = 2131755033;
        public static final int menu_delete = 2131755395;
        public static final int menu_edit = 2131755420;
        public static final int menu_next = 2131755394;
        public static final int menu_send = 2131755400;
        public static final int toolbar = 2131755057;
    }

    /**
     * Menu layout ids for MenuInflater.inflate; these are not item ids.
     */
    public static final class MenuResources {
        public static final int next = 2131820545;
        public static final int popup_review = 2131820547;
        public static final int save = 2131820548;
        public static final int send = 2131820550;
    }

    /**
     * String ids. getString(id) returns the text, and getString(id, args) fills in format
     * arguments where the string declares them.
     */
    public static final class StringResources {
        public static final int btn_addCard = 2131296491;
        public static final int btn_continue = 2131296504;
        public static final int btn_delete = 2131296508;
        public static final int btn_editCard = 2131296515;
        public static final int btn_gotIt = 2131296531;
        public static final int err_invalidAccountHolderName = 2131296634;
        public static final int err_invalidAccountNumber = 2131296635;
        public static final int err_invalidAgencyNumber = 2131296636;
        public static final int err_invalidBankCode = 2131296637;
        public static final int err_invalidCpfNumber = 2131296640;
        public static final int err_required = 2131296653;
        public static final int err_technicalDifficulties = 2131296655;
        public static final int hint_accountHolderName = 2131296673;
        public static final int hint_accountNumber = 2131296674;
        public static final int hint_agencyNumber = 2131296678;
        public static final int hint_bankCode = 2131296680;
        public static final int hint_cpfNumber = 2131296685;
        public static final int hint_email_address = 2131296690;
        public static final int hint_name = 2131296698;
        public static final int msg_bookingCompleted = 2131296746;
        public static final int msg_bookingCompletedsendEmail = 2131297472;
        public static final int msg_deleteYourReview = 2131296758;
        public static final int msg_deletingYourReview = 2131296760;
        public static final int msg_enterEmail = 2131296762;
        public static final int msg_enterMobilePhoneNumber = 2131296764;
        public static final int msg_enterName = 2131296765;
        public static final int msg_enterPasswordForEmailChange = 2131296767;
        public static final int msg_enterValidEmail = 2131296770;
        public static final int msg_infoNeededForTheExpert = 2131296773;
        public static final int msg_loading = 2131296777;
        public static final int msg_notAvailable = 2131296789;
        public static final int msg_saving = 2131296806;
        public static final int msg_security_code = 2131296808;
        public static final int msg_sendingYourReview = 2131296814;
        public static final int msg_settingUpPayment = 2131296820;
        public static final int msg_updatingYourReview = 2131296829;
        public static final int tpl_email_still_used = 2131296965;
        public static final int tpl_minReviewMessageLength = 2131296980;
        public static final int tpl_reviewMessage = 2131296994;
        public static final int ttl_bankAccount = 2131297024;
        public static final int ttl_bestWayToReachYou = 2131297028;
        public static final int ttl_contactInformation = 2131297039;
        public static final int ttl_expertSessionDetails = 2131297052;
        public static final int ttl_expertSettings = 2131297059;
        public static final int ttl_payment = 2131297095;
        public static final int ttl_reviews = 2131297128;
        public static final int ttl_schedule = 2131297130;
        public static final int ttl_yourReview = 2131297207;
        public static final int txt_available = 2131297218;
        public static final int txt_tapAStarToRate = 2131297305;
        public static final int txt_yourRating = 2131297327;
    }

    /**
     * Style ids, applied through view constructors, text appearance or theme wrapping rather than
     * read as plain values.
     */
    public static final class StyleResources {
        public static final int PaymentEditText = 2131427330;
        public static final int RobotoRegular = 2131427335;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427337;
        public static final int ThemeOverlay_AppCompat_Light = 2131427338;
    }

    /**
     * Same value as DrawableResources.ic_close_white_24; both names must change together.
     */
    public static final class drawable {
        public static final int ic_close_white_24 = 2130837521;
    }

    /**
     * Same value as IdResources.act_save; both names must change together.
     */
    public static final class id {
        public static final int act_save = 2131755398;
    }

    /**
     * Same value as MenuResources.save; both names must change together.
     */
    public static final class menu {
        public static final int save = 2131820548;
    }

    /**
     * Each entry repeats the value of the same name in StringResources.
     */
    public static final class string {
        public static final int msg_loading = 2131296777;
        public static final int msg_saving = 2131296806;
        public static final int ttl_expertSessionDetails = 2131297052;
    }
}
