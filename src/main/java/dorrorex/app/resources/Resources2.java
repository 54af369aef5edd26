/*
 * Holds a table of int values, one per field name, as public static final fields of the nested
 * StringIds class; no method computes or looks anything up, so callers only read the fields. Every
 * value shares the high bits 0x7f09 and differs in the low 16 bits. The fields are declared in
 * name order, while their values jump between a lower run (0x7f090000 to 0x7f090457) and an upper
 * run (0x7f090459 to 0x7f0904ba). All but one field are initialized with literals, so they are
 * compile-time constants that javac copies into the classes that read them.
 * err_technicalDifficulties is instead set in StringIds' static block, so it is read at run time
 * and its first read initializes StringIds.
 */
package dorrorex.app.resources;

/**
 * Declares no fields or methods of its own and only scopes StringIds, so every value is reached as
 * Resources2.StringIds.<name>. Being final, it cannot be subclassed. Because it declares no
 * constructor, the compiler supplies a public no-argument one, but an instance would carry no
 * state, since every field lives in the static nested class.
 */
public final class Resources2 {

    /**
     * A static nested class, so its fields are reached without any Resources2 instance.
     * Initialization order matters for one field only. Under Java's rules, reading a
     * literal-initialized field here is a read of a constant variable, which neither needs nor
     * triggers initialization of StringIds. Reading err_technicalDifficulties does trigger it, and
     * that runs the static block at the end of the class, where that field receives its value.
     */
    public static final class StringIds {
        
        /**
         * Start of the lowest stretch: this line and the next nine take 0x7f090000 through
         * 0x7f090009, one step per line, so abc_capital_on is 0x7f090000 + 9. Each literal is a
         * constant expression, so javac writes the number itself into any class that reads the
         * field. A changed value here only takes effect in those classes once they are recompiled
         * as well. With the high byte at 0x7f, the sign bit stays clear, so every value here is
         * positive and below Integer.MAX_VALUE.
         */
        public static final int abc_action_bar_home_description = 0x7f090000;
        public static final int abc_action_bar_home_description_format = 0x7f090001;
        public static final int abc_action_bar_home_subtitle_description_format = 0x7f090002;
        public static final int abc_action_bar_up_description = 0x7f090003;
        public static final int abc_action_menu_overflow_description = 0x7f090004;
        public static final int abc_action_mode_done = 0x7f090005;
        public static final int abc_activity_chooser_view_see_all = 0x7f090006;
        public static final int abc_activitychooserview_choose_application = 0x7f090007;
        public static final int abc_capital_off = 0x7f090008;
        public static final int abc_capital_on = 0x7f090009;
        /**
         * Name order and value order part here. abc_font_family_body_1_material sorts between
         * abc_capital_on and abc_search_hint, yet its value 0x7f090459 lies far above both. The
         * twelve abc_font_family_ values run from 0x7f090459 to 0x7f090464 and continue without a
         * break into action__open_subject (0x7f090465) and app__settings (0x7f090466). A field's
         * position in this file therefore says nothing about where its value falls numerically.
         */
        public static final int abc_font_family_body_1_material = 0x7f090459;
        public static final int abc_font_family_body_2_material = 0x7f09045a;
        public static final int abc_font_family_button_material = 0x7f09045b;
        public static final int abc_font_family_caption_material = 0x7f09045c;
        public static final int abc_font_family_display_1_material = 0x7f09045d;
        public static final int abc_font_family_display_2_material = 0x7f09045e;
        public static final int abc_font_family_display_3_material = 0x7f09045f;
        public static final int abc_font_family_display_4_material = 0x7f090460;
        public static final int abc_font_family_headline_material = 0x7f090461;
        public static final int abc_font_family_menu_material = 0x7f090462;
        public static final int abc_font_family_subhead_material = 0x7f090463;
        public static final int abc_font_family_title_material = 0x7f090464;
        /**
         * The lower numbering resumes: abc_search_hint takes 0x7f09000a, right after
         * abc_capital_on at 0x7f090009. The stretch goes on to abc_toolbar_collapse_description at
         * 0x7f090012, which gives nine values for these nine lines. No field in this class holds
         * 0x7f090013 through 0x7f090028; the next lower value in use is 0x7f090029, held by the
         * first common_google_play_services_ field.
         */
        public static final int abc_search_hint = 0x7f09000a;
        public static final int abc_searchview_description_clear = 0x7f09000b;
        public static final int abc_searchview_description_query = 0x7f09000c;
        public static final int abc_searchview_description_search = 0x7f09000d;
        public static final int abc_searchview_description_submit = 0x7f09000e;
        public static final int abc_searchview_description_voice = 0x7f09000f;
        public static final int abc_shareactionprovider_share_with = 0x7f090010;
        public static final int abc_shareactionprovider_share_with_application = 0x7f090011;
        public static final int abc_toolbar_collapse_description = 0x7f090012;
        /**
         * The names with a double underscore are this one, app__settings and the three error__
         * fields. All of them take values in the upper run above 0x7f090464, even though they are
         * declared among single-underscore names whose values sit in the lower run. Here
         * 0x7f090465 follows directly after the last abc_font_family_ value.
         */
        public static final int action__open_subject = 0x7f090465;
        public static final int app__settings = 0x7f090466;
        /**
         * The btn_ group fills one unbroken stretch: 100 lines from btn_accept at 0x7f0900e9 to
         * btn_yes at 0x7f09014c. Since 0x14c - 0xe9 = 99, the span holds exactly as many values as
         * there are lines. No field in this class holds 0x7f09003d through 0x7f0900e8, so
         * btn_accept is the first value above status_bar_notification_info_overflow's 0x7f09003c.
         */
        public static final int btn_accept = 0x7f0900e9;
        public static final int btn_add = 0x7f0900ea;
        public static final int btn_addCard = 0x7f0900eb;
        public static final int btn_addCreditCard = 0x7f0900ec;
        public static final int btn_addPhoto = 0x7f0900ed;
        public static final int btn_applyAsAnExpert = 0x7f0900ee;
        public static final int btn_becomeALocalExpert = 0x7f0900ef;
        public static final int btn_bookASession = 0x7f0900f0;
        public static final int btn_book_now = 0x7f0900f1;
        public static final int btn_change_card = 0x7f0900f2;
        public static final int btn_checkAvailability = 0x7f0900f3;
        public static final int btn_comment = 0x7f0900f4;
        public static final int btn_confirmEmailAddress = 0x7f0900f5;
        /**
         * btn_confirmEmailAddress sorts before btn_confirm_booking because names are ordered by
         * character code. In that order uppercase letters (0x41 to 0x5A) come before '_' (0x5F),
         * which comes before lowercase letters (0x61 to 0x7A). The values follow the same order:
         * 0x7f0900f5 and then 0x7f0900f6.
         */
        public static final int btn_confirm_booking = 0x7f0900f6;
        public static final int btn_contact = 0x7f0900f7;
        public static final int btn_continue = 0x7f0900f8;
        public static final int btn_create = 0x7f0900f9;
        public static final int btn_createAccount = 0x7f0900fa;
        public static final int btn_create_team = 0x7f0900fb;
        public static final int btn_delete = 0x7f0900fc;
        public static final int btn_deletePost = 0x7f0900fd;
        public static final int btn_delete_team = 0x7f0900fe;
        public static final int btn_discard = 0x7f0900ff;
        public static final int btn_done = 0x7f090100;
        public static final int btn_edit = 0x7f090101;
        public static final int btn_editAvatarPhoto = 0x7f090102;
        public static final int btn_editCard = 0x7f090103;
        public static final int btn_editProfile = 0x7f090104;
        public static final int btn_editProfilePhoto = 0x7f090105;
        public static final int btn_enterCouponCode = 0x7f090106;
        /**
         * The three session-length fields are consecutive: 0x7f090107, 0x7f090108 and 0x7f090109.
         * The digits 1, 2 and 3 order them, not the differing case of Hour and hours. The two
         * equipment fields then take 0x7f09010a and 0x7f09010b, because "Equipment" sorts after
         * the digits and 'E' comes before 'N' in "NoEquipment".
         */
        public static final int btn_expertSession1Hour = 0x7f090107;
        public static final int btn_expertSession2hours = 0x7f090108;
        public static final int btn_expertSession3hours = 0x7f090109;
        public static final int btn_expertSessionEquipment = 0x7f09010a;
        public static final int btn_expertSessionNoEquipment = 0x7f09010b;
        public static final int btn_favorite = 0x7f09010c;
        public static final int btn_favorite_sports = 0x7f09010d;
        public static final int btn_follow = 0x7f09010e;
        public static final int btn_following = 0x7f09010f;
        public static final int btn_forecast = 0x7f090110;
        public static final int btn_general_settings = 0x7f090111;
        public static final int btn_giveFeedback = 0x7f090112;
        public static final int btn_gotIt = 0x7f090113;
        public static final int btn_grant_permission = 0x7f090114;
        public static final int btn_iVeConfirmedIt = 0x7f090115;
        public static final int btn_illCheckLater = 0x7f090116;
        public static final int btn_invite = 0x7f090117;
        public static final int btn_invite_friends = 0x7f090118;
        public static final int btn_invite_user = 0x7f090119;
        public static final int btn_join_team = 0x7f09011a;
        public static final int btn_keep = 0x7f09011b;
        public static final int btn_keepEditing = 0x7f09011c;
        public static final int btn_keepIt = 0x7f09011d;
        public static final int btn_keepMePosted = 0x7f09011e;
        public static final int btn_leave_team = 0x7f09011f;
        public static final int btn_like = 0x7f090120;
        public static final int btn_liked = 0x7f090121;
        public static final int btn_locationSettings = 0x7f090122;
        /**
         * This line and the next two show the character-code order at work. btn_logIn (0x7f090123)
         * precedes btn_loginEmail (0x7f090124) because uppercase 'I' sorts before lowercase 'i'.
         * btn_loginEmail precedes btn_login_with_facebook (0x7f090125) because 'E' sorts before
         * '_'.
         */
        public static final int btn_logIn = 0x7f090123;
        public static final int btn_loginEmail = 0x7f090124;
        public static final int btn_login_with_facebook = 0x7f090125;
        public static final int btn_logout = 0x7f090126;
        public static final int btn_message = 0x7f090127;
        public static final int btn_more = 0x7f090128;
        public static final int btn_next = 0x7f090129;
        public static final int btn_no = 0x7f09012a;
        public static final int btn_noReviews = 0x7f09012b;
        public static final int btn_noThanks = 0x7f09012c;
        public static final int btn_notNow = 0x7f09012d;
        public static final int btn_notifications = 0x7f09012e;
        public static final int btn_older_comments = 0x7f09012f;
        public static final int btn_oopsMistake = 0x7f090130;
        public static final int btn_open_waiver = 0x7f090131;
        public static final int btn_pay_now = 0x7f090132;
        public static final int btn_photos = 0x7f090133;
        /**
         * btn_rateThisApp and btn_rate_this_app are separate fields with distinct ints, 0x7f090134
         * and 0x7f090135. A comparison against one therefore never matches the other. The same
         * holds for btn_writeTheFirstReview (0x7f09014a) and btn_write_the_first_review
         * (0x7f09014b) further down, and for ttl_rate_this_app and msg_rate_this_app, which have
         * their own values.
         */
        public static final int btn_rateThisApp = 0x7f090134;
        public static final int btn_rate_this_app = 0x7f090135;
        public static final int btn_redeem = 0x7f090136;
        public static final int btn_remove = 0x7f090137;
        public static final int btn_remove_picture = 0x7f090138;
        public static final int btn_requestPassword = 0x7f090139;
        public static final int btn_retry = 0x7f09013a;
        public static final int btn_revoke_membership = 0x7f09013b;
        public static final int btn_sadNo = 0x7f09013c;
        public static final int btn_send = 0x7f09013d;
        public static final int btn_sendFeedback = 0x7f09013e;
        public static final int btn_sendInstructions = 0x7f09013f;
        public static final int btn_settings = 0x7f090140;
        public static final int btn_share = 0x7f090141;
        public static final int btn_share_link = 0x7f090142;
        public static final int btn_showMore = 0x7f090143;
        /**
         * btn_signUp (0x7f090144) comes before btn_signupEmail (0x7f090145) because uppercase 'U'
         * has a lower character code than lowercase 'u'. The Facebook variant follows at
         * 0x7f090146, since "Facebook" sorts after "Email".
         */
        public static final int btn_signUp = 0x7f090144;
        public static final int btn_signupEmail = 0x7f090145;
        public static final int btn_signupFacebook = 0x7f090146;
        public static final int btn_skip = 0x7f090147;
        public static final int btn_tryAgain = 0x7f090148;
        public static final int btn_weWillKeepYouPosted = 0x7f090149;
        public static final int btn_writeTheFirstReview = 0x7f09014a;
        public static final int btn_write_the_first_review = 0x7f09014b;
        public static final int btn_yes = 0x7f09014c;
        /**
         * The lower stretch continues straight from btn_yes: camera_explain takes 0x7f09014d,
         * which is 0x7f09014c + 1.
         */
        public static final int camera_explain = 0x7f09014d;
        /**
         * The cb_ and cl_ groups use the same six suffixes in the same order, aLot through some.
         * cb_aLot is 0x7f09014e and cl_aLot is 0x7f090155, a difference of 7 rather than 6,
         * because cd_new_post sorts between the two groups and takes 0x7f090154. The matching
         * entries of the two groups are therefore 7 apart throughout.
         */
        public static final int cb_aLot = 0x7f09014e;
        public static final int cb_almostHalf = 0x7f09014f;
        public static final int cb_little = 0x7f090150;
        public static final int cb_most = 0x7f090151;
        public static final int cb_none = 0x7f090152;
        public static final int cb_some = 0x7f090153;
        public static final int cd_new_post = 0x7f090154;
        public static final int cl_aLot = 0x7f090155;
        public static final int cl_almostHalf = 0x7f090156;
        public static final int cl_little = 0x7f090157;
        public static final int cl_most = 0x7f090158;
        public static final int cl_none = 0x7f090159;
        public static final int cl_some = 0x7f09015a;
        /**
         * A separate piece of the lower run sits inside this alphabetical block. The seventeen
         * common_ fields take 0x7f090029 through 0x7f090039 without a break, while the names
         * declared around them hold values near 0x7f09015a. No field holds 0x7f09003a, the single
         * value between common_signin_button_text_long and search_menu_title.
         */
        public static final int common_google_play_services_enable_button = 0x7f090029;
        public static final int common_google_play_services_enable_text = 0x7f09002a;
        public static final int common_google_play_services_enable_title = 0x7f09002b;
        public static final int common_google_play_services_install_button = 0x7f09002c;
        public static final int common_google_play_services_install_text = 0x7f09002d;
        public static final int common_google_play_services_install_title = 0x7f09002e;
        public static final int common_google_play_services_notification_ticker = 0x7f09002f;
        public static final int common_google_play_services_unknown_issue = 0x7f090030;
        public static final int common_google_play_services_unsupported_text = 0x7f090031;
        public static final int common_google_play_services_update_button = 0x7f090032;
        public static final int common_google_play_services_update_text = 0x7f090033;
        public static final int common_google_play_services_update_title = 0x7f090034;
        public static final int common_google_play_services_updating_text = 0x7f090035;
        public static final int common_google_play_services_wear_update_text = 0x7f090036;
        public static final int common_open_on_phone = 0x7f090037;
        public static final int common_signin_button_text = 0x7f090038;
        public static final int common_signin_button_text_long = 0x7f090039;
        /**
         * The stretch interrupted by the common_ fields resumes here: crwd_crowded is 0x7f09015b,
         * directly after cl_some at 0x7f09015a. The four crwd_ values end at 0x7f09015e.
         */
        public static final int crwd_crowded = 0x7f09015b;
        public static final int crwd_empty = 0x7f09015c;
        public static final int crwd_fewPeople = 0x7f09015d;
        public static final int crwd_full = 0x7f09015e;
        /**
         * Because names sort by character code, the three short suffixes order as Hm, MMMd, hm.
         * Uppercase H and M come before lowercase h, which gives 0x7f09015f, 0x7f090160 and
         * 0x7f090161. The six interval fields follow through 0x7f090167, with "12hour" before
         * "24hour" and "from" before "to".
         */
        public static final int dateTimeFormat_Hm = 0x7f09015f;
        public static final int dateTimeFormat_MMMd = 0x7f090160;
        public static final int dateTimeFormat_hm = 0x7f090161;
        public static final int dateTimeFormat_interval_12hour_from = 0x7f090162;
        public static final int dateTimeFormat_interval_12hour_sameHalfOfDay_from = 0x7f090163;
        public static final int dateTimeFormat_interval_12hour_sameHalfOfDay_to = 0x7f090164;
        public static final int dateTimeFormat_interval_12hour_to = 0x7f090165;
        public static final int dateTimeFormat_interval_24hour_from = 0x7f090166;
        public static final int dateTimeFormat_interval_24hour_to = 0x7f090167;
        /**
         * No field in this class holds 0x7f090168. dateTimeFormat_interval_24hour_to ends at
         * 0x7f090167 and empty_global starts at 0x7f090169, so the value one below this field has
         * no name here. The eight empty_ values run to 0x7f090170.
         */
        public static final int empty_global = 0x7f090169;
        public static final int empty_invitations = 0x7f09016a;
        public static final int empty_local = 0x7f09016b;
        public static final int empty_localExperts = 0x7f09016c;
        public static final int empty_pickSpot = 0x7f09016d;
        public static final int empty_profilePosts = 0x7f09016e;
        public static final int empty_regions = 0x7f09016f;
        public static final int empty_team_posts = 0x7f090170;
        /**
         * The err_ group spans 0x7f090171 to 0x7f090191 over 33 lines. Since 0x191 - 0x171 = 32,
         * the span holds exactly one value per line. That count includes 0x7f09018f, which
         * err_technicalDifficulties receives from the static block at the end of the class rather
         * than from its declaration.
         */
        public static final int err_accessingExternalStorage = 0x7f090171;
        public static final int err_cameraAttachFailed = 0x7f090172;
        public static final int err_configurationStillLoading = 0x7f090173;
        public static final int err_emptyPassword = 0x7f090174;
        public static final int err_emptyReason = 0x7f090175;
        public static final int err_expertBookingNotPossible = 0x7f090176;
        public static final int err_expired = 0x7f090177;
        public static final int err_favoriteSportsRequired_ = 0x7f090178;
        public static final int err_imageResolutionFailed = 0x7f090179;
        public static final int err_invalidAccountHolderName = 0x7f09017a;
        public static final int err_invalidAccountNumber = 0x7f09017b;
        public static final int err_invalidAgencyNumber = 0x7f09017c;
        public static final int err_invalidBankCode = 0x7f09017d;
        public static final int err_invalidCardNumber = 0x7f09017e;
        public static final int err_invalidCode = 0x7f09017f;
        public static final int err_invalidCpfNumber = 0x7f090180;
        public static final int err_invalidCvcNumber = 0x7f090181;
        public static final int err_invalidDate = 0x7f090182;
        public static final int err_invalidMonth = 0x7f090183;
        public static final int err_invalidStreetNumber = 0x7f090184;
        public static final int err_invalidYear = 0x7f090185;
        public static final int err_invalidZip = 0x7f090186;
        public static final int err_locationInSettingsDisabled = 0x7f090187;
        public static final int err_messageToLong = 0x7f090188;
        public static final int err_noLocationPermission = 0x7f090189;
        public static final int err_no_image_pick_app = 0x7f09018a;
        public static final int err_notConnected = 0x7f09018b;
        public static final int err_postIsEmpty = 0x7f09018c;
        public static final int err_required = 0x7f09018d;
        public static final int err_sessionNoLongerAvailable = 0x7f09018e;
        /**
         * A blank final, so the static block at the end of StringIds must assign it exactly once
         * or compilation fails. Because it is not a constant variable, javac does not copy its
         * value into readers: each read loads the field, and the first such read initializes
         * StringIds. For the same reason the name cannot appear as a switch case label or as an
         * annotation element value, where Java accepts only constant expressions.
         */
        public static final int err_technicalDifficulties;
        public static final int err_video_not_found = 0x7f090190;
        public static final int err_wrong_entity_returned = 0x7f090191;
        /**
         * Unlike the err_ fields just above, the three error__ fields sit in the upper run, at
         * 0x7f090472 to 0x7f090474. No field in this class holds 0x7f090467 through 0x7f090471,
         * the values between app__settings and these.
         */
        public static final int error__locationAccessDenied = 0x7f090472;
        public static final int error__locationDisabled = 0x7f090473;
        public static final int error__missingLocation = 0x7f090474;
        /**
         * Back in the lower run at 0x7f090192, right after err_wrong_entity_returned at
         * 0x7f090191. This field is declared after the error__ fields because '_' (0x5F) sorts
         * before 'i' (0x69), yet its value is far below theirs.
         */
        public static final int error_internalIssue = 0x7f090192;
        /**
         * ff_global_reports starts at 0x7f090194. The value 0x7f090193, between
         * error_internalIssue and this field, is held by no field in this class.
         */
        public static final int ff_global_reports = 0x7f090194;
        public static final int ff_local_reports = 0x7f090195;
        /**
         * The 61 fleet_ fields form the largest piece of the upper run, from 0x7f090475 to
         * 0x7f0904b1. Since 0x4b1 - 0x475 = 60, the span holds exactly one value per line. Within
         * a unit, the abbreviation, plural and singular entries (plus symbol for some units) are
         * adjacent, for example the three kilograms fields at 0x7f0904af, 0x7f0904b0 and
         * 0x7f0904b1.
         */
        public static final int fleet_distance_unit_centimeter_abbreviation = 0x7f090475;
        public static final int fleet_distance_unit_centimeter_plural = 0x7f090476;
        public static final int fleet_distance_unit_centimeter_singular = 0x7f090477;
        public static final int fleet_distance_unit_feet = 0x7f090478;
        public static final int fleet_distance_unit_feets_abbreviation = 0x7f090479;
        public static final int fleet_distance_unit_feets_plural = 0x7f09047a;
        public static final int fleet_distance_unit_feets_singular = 0x7f09047b;
        public static final int fleet_distance_unit_feets_symbol = 0x7f09047c;
        public static final int fleet_distance_unit_inch_abbreviation = 0x7f09047d;
        public static final int fleet_distance_unit_inch_plural = 0x7f09047e;
        public static final int fleet_distance_unit_inch_singular = 0x7f09047f;
        public static final int fleet_distance_unit_inch_symbol = 0x7f090480;
        public static final int fleet_distance_unit_kilometer = 0x7f090481;
        public static final int fleet_distance_unit_kilometers_abbreviation = 0x7f090482;
        public static final int fleet_distance_unit_kilometers_plural = 0x7f090483;
        public static final int fleet_distance_unit_kilometers_singular = 0x7f090484;
        public static final int fleet_distance_unit_meter = 0x7f090485;
        public static final int fleet_distance_unit_meters_abbreviation = 0x7f090486;
        public static final int fleet_distance_unit_meters_plural = 0x7f090487;
        public static final int fleet_distance_unit_meters_singular = 0x7f090488;
        public static final int fleet_distance_unit_mile = 0x7f090489;
        public static final int fleet_distance_unit_miles_abbreviation = 0x7f09048a;
        public static final int fleet_distance_unit_miles_plural = 0x7f09048b;
        public static final int fleet_distance_unit_miles_singular = 0x7f09048c;
        /**
         * The fleet_ fields divide by measurement kind into consecutive blocks: distance
         * 0x7f090475 to 0x7f09048c (24 fields), pressure up to 0x7f090493 (7), speed up to
         * 0x7f09049c (9), temperature up to 0x7f0904a2 (6), time up to 0x7f0904ab (9), and weight
         * up to 0x7f0904b1 (6). Added together, 24 + 7 + 9 + 6 + 9 + 6 = 61.
         */
        public static final int fleet_pressure_unit_inch_mercury_abbreviation = 0x7f09048d;
        public static final int fleet_pressure_unit_inch_mercury_plural = 0x7f09048e;
        public static final int fleet_pressure_unit_inch_mercury_singular = 0x7f09048f;
        public static final int fleet_pressure_unit_inch_mercury_symbol = 0x7f090490;
        public static final int fleet_pressure_unit_millibars_abbreviation = 0x7f090491;
        public static final int fleet_pressure_unit_millibars_plural = 0x7f090492;
        public static final int fleet_pressure_unit_millibars_singular = 0x7f090493;
        public static final int fleet_speed_unit_kilometers_abbreviation = 0x7f090494;
        public static final int fleet_speed_unit_kilometers_plural = 0x7f090495;
        public static final int fleet_speed_unit_kilometers_singular = 0x7f090496;
        public static final int fleet_speed_unit_knots_abbreviation = 0x7f090497;
        public static final int fleet_speed_unit_knots_plural = 0x7f090498;
        public static final int fleet_speed_unit_knots_singular = 0x7f090499;
        public static final int fleet_speed_unit_miles_abbreviation = 0x7f09049a;
        public static final int fleet_speed_unit_miles_plural = 0x7f09049b;
        public static final int fleet_speed_unit_miles_singular = 0x7f09049c;
        public static final int fleet_temperature_unit_celsius_abbreviation = 0x7f09049d;
        public static final int fleet_temperature_unit_celsius_plural = 0x7f09049e;
        public static final int fleet_temperature_unit_celsius_singular = 0x7f09049f;
        public static final int fleet_temperature_unit_fahrenheit_abbreviation = 0x7f0904a0;
        public static final int fleet_temperature_unit_fahrenheit_plural = 0x7f0904a1;
        public static final int fleet_temperature_unit_fahrenheit_singular = 0x7f0904a2;
        public static final int fleet_time_unit_milliseconds_abbreviation = 0x7f0904a3;
        public static final int fleet_time_unit_milliseconds_plural = 0x7f0904a4;
        public static final int fleet_time_unit_milliseconds_singular = 0x7f0904a5;
        public static final int fleet_time_unit_minutes_abbreviation = 0x7f0904a6;
        public static final int fleet_time_unit_minutes_plural = 0x7f0904a7;
        public static final int fleet_time_unit_minutes_singular = 0x7f0904a8;
        public static final int fleet_time_unit_seconds_abbreviation = 0x7f0904a9;
        public static final int fleet_time_unit_seconds_plural = 0x7f0904aa;
        public static final int fleet_time_unit_seconds_singular = 0x7f0904ab;
        public static final int fleet_weight_unit_grams_abbreviation = 0x7f0904ac;
        public static final int fleet_weight_unit_grams_plural = 0x7f0904ad;
        public static final int fleet_weight_unit_grams_singular = 0x7f0904ae;
        public static final int fleet_weight_unit_kilograms_abbreviation = 0x7f0904af;
        public static final int fleet_weight_unit_kilograms_plural = 0x7f0904b0;
        public static final int fleet_weight_unit_kilograms_singular = 0x7f0904b1;
        /**
         * The lower run resumes at 0x7f090196, after ff_local_reports at 0x7f090195. The fsc_,
         * fss_ and ggs_ fields then take 0x7f090196 to 0x7f0901a0 with no gaps: four, four and
         * three fields, 11 values in all.
         */
        public static final int fsc_big = 0x7f090196;
        public static final int fsc_good = 0x7f090197;
        public static final int fsc_none = 0x7f090198;
        public static final int fsc_small = 0x7f090199;
        public static final int fss_huge = 0x7f09019a;
        public static final int fss_large = 0x7f09019b;
        public static final int fss_medium = 0x7f09019c;
        public static final int fss_small = 0x7f09019d;
        public static final int ggs_fast = 0x7f09019e;
        public static final int ggs_medium = 0x7f09019f;
        public static final int ggs_slow = 0x7f0901a0;
        /**
         * The hint_ group has 51 lines from 0x7f0901a1 to 0x7f0901d3, and 0x1d3 - 0x1a1 = 50, so
         * no value is skipped. hint_email (0x7f0901b1) precedes hint_email_address (0x7f0901b2)
         * because a name sorts before any longer name that it is a prefix of.
         */
        public static final int hint_accountHolderName = 0x7f0901a1;
        public static final int hint_accountNumber = 0x7f0901a2;
        public static final int hint_addCaptionIfYouLike = 0x7f0901a3;
        public static final int hint_addMessage = 0x7f0901a4;
        public static final int hint_addMessageIfYouLike = 0x7f0901a5;
        public static final int hint_agencyNumber = 0x7f0901a6;
        public static final int hint_availableTimes = 0x7f0901a7;
        public static final int hint_bankCode = 0x7f0901a8;
        public static final int hint_bio = 0x7f0901a9;
        public static final int hint_cardNumber = 0x7f0901aa;
        public static final int hint_city = 0x7f0901ab;
        public static final int hint_connectFacebook = 0x7f0901ac;
        public static final int hint_cpfNumber = 0x7f0901ad;
        public static final int hint_creditCardNumber = 0x7f0901ae;
        public static final int hint_dateOfBirth = 0x7f0901af;
        public static final int hint_description = 0x7f0901b0;
        public static final int hint_email = 0x7f0901b1;
        public static final int hint_email_address = 0x7f0901b2;
        public static final int hint_expertSessionBookingConfirmationHelperText = 0x7f0901b3;
        public static final int hint_expertSessionBookingConfirmationText = 0x7f0901b4;
        public static final int hint_expertSessionPrice = 0x7f0901b5;
        public static final int hint_expires = 0x7f0901b6;
        public static final int hint_location = 0x7f0901b7;
        public static final int hint_mobile_phone_number = 0x7f0901b8;
        public static final int hint_mustAddFavorite = 0x7f0901b9;
        public static final int hint_name = 0x7f0901ba;
        public static final int hint_nameOnCard = 0x7f0901bb;
        public static final int hint_noFreeSessionAvailable = 0x7f0901bc;
        public static final int hint_no_conditions = 0x7f0901bd;
        public static final int hint_not_set = 0x7f0901be;
        public static final int hint_number = 0x7f0901bf;
        public static final int hint_optionalMessage = 0x7f0901c0;
        public static final int hint_password = 0x7f0901c1;
        public static final int hint_phoneNumberCompletion = 0x7f0901c2;
        public static final int hint_postalCode = 0x7f0901c3;
        public static final int hint_profilePhoneNumber = 0x7f0901c4;
        public static final int hint_removeFavorites = 0x7f0901c5;
        public static final int hint_reportPostReasons = 0x7f0901c6;
        public static final int hint_reportSpotReasons = 0x7f0901c7;
        public static final int hint_required = 0x7f0901c8;
        public static final int hint_searchPeople = 0x7f0901c9;
        public static final int hint_searchPeopleOnDorrorex = 0x7f0901ca;
        public static final int hint_searchSpots = 0x7f0901cb;
        public static final int hint_security_code = 0x7f0901cc;
        public static final int hint_streetName = 0x7f0901cd;
        public static final int hint_team_description = 0x7f0901ce;
        public static final int hint_team_name = 0x7f0901cf;
        public static final int hint_typeToChangePassword = 0x7f0901d0;
        public static final int hint_writeComment = 0x7f0901d1;
        public static final int hint_writeMessage = 0x7f0901d2;
        public static final int hint_yourName = 0x7f0901d3;
        /**
         * locale (0x7f0901d4) sorts before location_explain (0x7f0901d5) because at the sixth
         * character 'e' comes before 't'. The eight lunarPhase_ fields then continue from
         * 0x7f0901d6 to 0x7f0901dd.
         */
        public static final int locale = 0x7f0901d4;
        public static final int location_explain = 0x7f0901d5;
        public static final int lunarPhase_firstQuarter = 0x7f0901d6;
        public static final int lunarPhase_fullMoon = 0x7f0901d7;
        public static final int lunarPhase_lastQuarter = 0x7f0901d8;
        public static final int lunarPhase_newMoon = 0x7f0901d9;
        public static final int lunarPhase_waningCrescent = 0x7f0901da;
        public static final int lunarPhase_waningGibbous = 0x7f0901db;
        public static final int lunarPhase_waxingCrescent = 0x7f0901dc;
        public static final int lunarPhase_waxingGibbous = 0x7f0901dd;
        /**
         * The numbering jumps from 0x7f0901dd to 0x7f0901e1. No field here holds 0x7f0901de,
         * 0x7f0901df or 0x7f0901e0. The four ml_ values are 0x7f0901e1 through 0x7f0901e4.
         */
        public static final int ml_little = 0x7f0901e1;
        public static final int ml_none = 0x7f0901e2;
        public static final int ml_plenty = 0x7f0901e3;
        public static final int ml_various = 0x7f0901e4;
        /**
         * The msg_ group covers 0x7f0901e5 to 0x7f09024e over 105 lines. That span has room for
         * 106 values, and the difference is the one skipped value noted where
         * msg_booking_your_session is declared.
         */
        public static final int msg_activityForLinkNotFound = 0x7f0901e5;
        public static final int msg_application_approved = 0x7f0901e6;
        public static final int msg_application_declined = 0x7f0901e7;
        public static final int msg_applyingChanges = 0x7f0901e8;
        public static final int msg_becomeLocalExpert = 0x7f0901e9;
        public static final int msg_bookingCompleted = 0x7f0901ea;
        /**
         * Takes 0x7f0901ec, two above msg_bookingCompleted at 0x7f0901ea. No field in this class
         * holds 0x7f0901eb. Despite the shared "booking" prefix, the two names are ordered by 'C'
         * before '_'.
         */
        public static final int msg_booking_your_session = 0x7f0901ec;
        public static final int msg_cancelWillDiscardPost = 0x7f0901ed;
        public static final int msg_cannot_find_person = 0x7f0901ee;
        public static final int msg_check_your_inbox = 0x7f0901ef;
        public static final int msg_checkingPrivacyOptions = 0x7f0901f0;
        public static final int msg_checkingWhereYouAre = 0x7f0901f1;
        public static final int msg_chooseConditions = 0x7f0901f2;
        public static final int msg_connectingToFacebook = 0x7f0901f3;
        public static final int msg_createNewTeam = 0x7f0901f4;
        public static final int msg_deletePost = 0x7f0901f5;
        public static final int msg_deleteYourReview = 0x7f0901f6;
        public static final int msg_delete_team_consequences = 0x7f0901f7;
        public static final int msg_deletingYourReview = 0x7f0901f8;
        public static final int msg_discardPost = 0x7f0901f9;
        public static final int msg_enterEmail = 0x7f0901fa;
        public static final int msg_enterEmailRegistration = 0x7f0901fb;
        public static final int msg_enterMobilePhoneNumber = 0x7f0901fc;
        public static final int msg_enterName = 0x7f0901fd;
        public static final int msg_enterPassword = 0x7f0901fe;
        public static final int msg_enterPasswordForEmailChange = 0x7f0901ff;
        public static final int msg_enterPasswordForPasswordChange = 0x7f090200;
        public static final int msg_enterPasswordRegistration = 0x7f090201;
        public static final int msg_enterValidEmail = 0x7f090202;
        public static final int msg_expertsWelcome = 0x7f090203;
        public static final int msg_flyingAroundTheGlobe = 0x7f090204;
        public static final int msg_infoNeededForTheExpert = 0x7f090205;
        public static final int msg_internalErrorTryAgain = 0x7f090206;
        public static final int msg_leave_team = 0x7f090207;
        public static final int msg_leave_team_consequences = 0x7f090208;
        public static final int msg_loading = 0x7f090209;
        public static final int msg_loadingFacebookPhoto = 0x7f09020a;
        public static final int msg_loadingGlobal = 0x7f09020b;
        public static final int msg_loadingLocal = 0x7f09020c;
        public static final int msg_loadingOptions = 0x7f09020d;
        public static final int msg_loadingPaymentInformation = 0x7f09020e;
        public static final int msg_loadingReports = 0x7f09020f;
        public static final int msg_loadingSuggestionPeople = 0x7f090210;
        public static final int msg_loading_regions = 0x7f090211;
        public static final int msg_loading_spot = 0x7f090212;
        public static final int msg_local_experts_empty = 0x7f090213;
        public static final int msg_logout = 0x7f090214;
        public static final int msg_notAvailable = 0x7f090215;
        public static final int msg_notAvailableEmoji = 0x7f090216;
        public static final int msg_nothingToSee = 0x7f090217;
        public static final int msg_notifSendImage = 0x7f090218;
        public static final int msg_pleaseAcceptWaiver = 0x7f090219;
        public static final int msg_pleaseAcceptWaiverAndSelectpayment = 0x7f09021a;
        public static final int msg_pleaseSelectPayment = 0x7f09021b;
        public static final int msg_please_wait = 0x7f09021c;
        public static final int msg_postCannotBeSharedBecauseEmpty = 0x7f09021d;
        public static final int msg_preparingPhoto = 0x7f09021e;
        public static final int msg_preparingPicture = 0x7f09021f;
        public static final int msg_putingOnWaitList = 0x7f090220;
        public static final int msg_rate_this_app = 0x7f090221;
        public static final int msg_removePhoto = 0x7f090222;
        public static final int msg_resetEmailRequestSend = 0x7f090223;
        public static final int msg_revoking_membership = 0x7f090224;
        public static final int msg_saveThisCard = 0x7f090225;
        public static final int msg_saving = 0x7f090226;
        public static final int msg_searching = 0x7f090227;
        public static final int msg_security_code = 0x7f090228;
        public static final int msg_sendingConfirmationEmail = 0x7f090229;
        /**
         * msg_sendingYourPhoto and msg_sendingYourPhotos are separate ints, 0x7f09022a and
         * 0x7f09022b. The same adjacent singular and plural pairing appears in
         * msg_uploadingYourPhoto/msg_uploadingYourPhotos and in pt_photo/pt_photos, because the
         * plural only adds a trailing s and so sorts right after its singular.
         */
        public static final int msg_sendingYourPhoto = 0x7f09022a;
        public static final int msg_sendingYourPhotos = 0x7f09022b;
        public static final int msg_sendingYourPost = 0x7f09022c;
        public static final int msg_sendingYourReport = 0x7f09022d;
        public static final int msg_sendingYourReview = 0x7f09022e;
        public static final int msg_sending_accept = 0x7f09022f;
        public static final int msg_sending_application = 0x7f090230;
        public static final int msg_sending_approval = 0x7f090231;
        public static final int msg_sending_decline = 0x7f090232;
        public static final int msg_sending_invitation = 0x7f090233;
        public static final int msg_settingUpPayment = 0x7f090234;
        public static final int msg_specify_team_name = 0x7f090235;
        public static final int msg_submittingSpot = 0x7f090236;
        public static final int msg_thankYou = 0x7f090237;
        public static final int msg_thanksForReportingPost = 0x7f090238;
        public static final int msg_thanksForReportingSpot = 0x7f090239;
        public static final int msg_updatingProfile = 0x7f09023a;
        public static final int msg_updatingProfilePhoto = 0x7f09023b;
        public static final int msg_updatingTeam = 0x7f09023c;
        public static final int msg_updatingYourReview = 0x7f09023d;
        public static final int msg_uploadingYourImage = 0x7f09023e;
        public static final int msg_uploadingYourPhoto = 0x7f09023f;
        public static final int msg_uploadingYourPhotos = 0x7f090240;
        public static final int msg_uploadingYourPicture = 0x7f090241;
        public static final int msg_uploadingYourVideo = 0x7f090242;
        public static final int msg_waitAlmostIn = 0x7f090243;
        public static final int msg_waitDelete = 0x7f090244;
        public static final int msg_waitReloadPostConfig = 0x7f090245;
        public static final int msg_waitRequestingPassword = 0x7f090246;
        public static final int msg_waitSaveProfile = 0x7f090247;
        public static final int msg_waitSendComment = 0x7f090248;
        public static final int msg_welcomeCheckSurfReports = 0x7f090249;
        public static final int msg_welcomeEasyCheckout = 0x7f09024a;
        public static final int msg_welcomeFindSpots = 0x7f09024b;
        public static final int msg_welcomeNeverMiss = 0x7f09024c;
        public static final int msg_welcomeRateAndShare = 0x7f09024d;
        public static final int msg_welcomeYourLink = 0x7f09024e;
        /**
         * The ncs_, pt_, push_explain, rat_, rfpt_, rwc_ and sbtl_ fields continue the lower run
         * from 0x7f09024f to 0x7f09026a in one unbroken stretch. That is 3 + 5 + 1 + 6 + 5 + 6 + 2
         * = 28 fields for 0x26a - 0x24f + 1 = 28 values.
         */
        public static final int ncs_immediately = 0x7f09024f;
        public static final int ncs_in_the_app = 0x7f090250;
        public static final int ncs_never = 0x7f090251;
        public static final int pt_photo = 0x7f090252;
        public static final int pt_photos = 0x7f090253;
        public static final int pt_post = 0x7f090254;
        public static final int pt_report = 0x7f090255;
        public static final int pt_video = 0x7f090256;
        public static final int push_explain = 0x7f090257;
        public static final int rat_average = 0x7f090258;
        public static final int rat_awesome = 0x7f090259;
        public static final int rat_bleaching = 0x7f09025a;
        public static final int rat_dontBother = 0x7f09025b;
        public static final int rat_fun = 0x7f09025c;
        public static final int rat_no_bleaching = 0x7f09025d;
        public static final int rfpt_back_reef = 0x7f09025e;
        public static final int rfpt_deep_fore_reef = 0x7f09025f;
        public static final int rfpt_fore_reef = 0x7f090260;
        public static final int rfpt_lagoon = 0x7f090261;
        public static final int rfpt_reef_crest = 0x7f090262;
        public static final int rwc_clear = 0x7f090263;
        public static final int rwc_fog = 0x7f090264;
        public static final int rwc_overcast = 0x7f090265;
        public static final int rwc_raining = 0x7f090266;
        public static final int rwc_snowing = 0x7f090267;
        public static final int rwc_thunderstorm = 0x7f090268;
        public static final int sbtl_and_how_you_can_help = 0x7f090269;
        public static final int sbtl_and_other_coral_info = 0x7f09026a;
        public static final int screen_error_title = 0x7f09026b;
        /**
         * Six values, 0x7f09026c through 0x7f090271, lie between screen_error_title (0x7f09026b)
         * and sct_dangerous and are held by no field here. The five sct_ values run from
         * 0x7f090272 to 0x7f090276.
         */
        public static final int sct_dangerous = 0x7f090272;
        public static final int sct_light = 0x7f090273;
        public static final int sct_medium = 0x7f090274;
        public static final int sct_none = 0x7f090275;
        public static final int sct_strong = 0x7f090276;
        /**
         * A value from the lowest part of the run, 0x7f09003b, declared among neighbours near
         * 0x7f090276. Together with status_bar_notification_info_overflow at 0x7f09003c, it sits
         * just above the common_ fields, with 0x7f09003a held by neither.
         */
        public static final int search_menu_title = 0x7f09003b;
        /**
         * snt_ starts at 0x7f090278. The value 0x7f090277, just above sct_strong, belongs to no
         * field in this class.
         */
        public static final int snt_groomed = 0x7f090278;
        public static final int snt_icy = 0x7f090279;
        public static final int snt_new_snow = 0x7f09027a;
        public static final int snt_powder = 0x7f09027b;
        public static final int snt_slushy = 0x7f09027c;
        /**
         * The 21 sport_ values run from 0x7f09027d to 0x7f090291. Each sport name is followed by
         * its ExpertTitle partner one value higher; for example sport_surfing is 0x7f090290 and
         * sport_surfingExpertTitle is 0x7f090291. sport_coral_bleaching (0x7f09027f) is the one
         * sport_ field without such a partner.
         */
        public static final int sport_boating = 0x7f09027d;
        public static final int sport_boatingExpertTitle = 0x7f09027e;
        public static final int sport_coral_bleaching = 0x7f09027f;
        public static final int sport_cycling = 0x7f090280;
        public static final int sport_cyclingExpertTitle = 0x7f090281;
        public static final int sport_diving = 0x7f090282;
        public static final int sport_divingExpertTitle = 0x7f090283;
        public static final int sport_fishing = 0x7f090284;
        public static final int sport_fishingExpertTitle = 0x7f090285;
        public static final int sport_golfing = 0x7f090286;
        public static final int sport_golfingExpertTitle = 0x7f090287;
        public static final int sport_kitesurfing = 0x7f090288;
        public static final int sport_kitesurfingExpertTitle = 0x7f090289;
        public static final int sport_paddleboarding = 0x7f09028a;
        public static final int sport_paddleboardingExpertTitle = 0x7f09028b;
        public static final int sport_skateboarding = 0x7f09028c;
        public static final int sport_skateboardingExpertTitle = 0x7f09028d;
        public static final int sport_snowSports = 0x7f09028e;
        public static final int sport_snowSportsExpertTitle = 0x7f09028f;
        public static final int sport_surfing = 0x7f090290;
        public static final int sport_surfingExpertTitle = 0x7f090291;
        /**
         * The nine sst_ values run from 0x7f090292 to 0x7f09029a. sst_veryHigh precedes
         * sst_veryRough ('H' before 'R'), and both follow sst_smooth because 'm' sorts before 'v'.
         * The st_ group then takes 0x7f09029b to 0x7f09029d.
         */
        public static final int sst_calm = 0x7f090292;
        public static final int sst_high = 0x7f090293;
        public static final int sst_moderate = 0x7f090294;
        public static final int sst_phenomenal = 0x7f090295;
        public static final int sst_rough = 0x7f090296;
        public static final int sst_slight = 0x7f090297;
        public static final int sst_smooth = 0x7f090298;
        public static final int sst_veryHigh = 0x7f090299;
        public static final int sst_veryRough = 0x7f09029a;
        public static final int st_rough = 0x7f09029b;
        public static final int st_slippery = 0x7f09029c;
        public static final int st_smooth = 0x7f09029d;
        /**
         * The last value of the lowest part, 0x7f09003c, directly after search_menu_title. The low
         * values named in this class are therefore 0x7f090000 to 0x7f090012, 0x7f090029 to
         * 0x7f090039, and 0x7f09003b to 0x7f09003c: 19 + 17 + 2 = 38 fields.
         */
        public static final int status_bar_notification_info_overflow = 0x7f09003c;
        /**
         * The run resumes at 0x7f0902a1. The three values 0x7f09029e to 0x7f0902a0, after
         * st_smooth at 0x7f09029d, belong to no field here.
         */
        public static final int store_screenshot_experiences_title = 0x7f0902a1;
        public static final int store_screenshot_expertprofile_title = 0x7f0902a2;
        public static final int store_screenshot_explore_title = 0x7f0902a3;
        public static final int store_screenshot_feed_title = 0x7f0902a4;
        public static final int store_screenshot_post_title = 0x7f0902a5;
        /**
         * The sv_, sw_ and sws_ fields take 0x7f0902a6 to 0x7f0902b8 with no gap. That is 4 + 5 +
         * 10 = 19 fields, matching 0x2b8 - 0x2a6 + 1 = 19 values.
         */
        public static final int sv_clear = 0x7f0902a6;
        public static final int sv_high = 0x7f0902a7;
        public static final int sv_moderate = 0x7f0902a8;
        public static final int sv_restricted = 0x7f0902a9;
        public static final int sw_dry = 0x7f0902aa;
        public static final int sw_puddles = 0x7f0902ab;
        public static final int sw_slightlyWet = 0x7f0902ac;
        public static final int sw_veryWet = 0x7f0902ad;
        public static final int sw_wet = 0x7f0902ae;
        public static final int sws_calm = 0x7f0902af;
        public static final int sws_freshBreeze = 0x7f0902b0;
        public static final int sws_gale = 0x7f0902b1;
        public static final int sws_gentleBreeze = 0x7f0902b2;
        public static final int sws_lightAir = 0x7f0902b3;
        public static final int sws_lightBreeze = 0x7f0902b4;
        public static final int sws_moderateBreeze = 0x7f0902b5;
        public static final int sws_nearGale = 0x7f0902b6;
        public static final int sws_strongBreeze = 0x7f0902b7;
        public static final int sws_strongGale = 0x7f0902b8;
        /**
         * The tpl_ group has 64 lines with values from 0x7f0902b9 to 0x7f0902f8, and 0x2f8 - 0x2b9
         * = 63, so there is one value per line. The tpl_ttl_ fields sort inside this group,
         * between tpl_todayTheCrowdSays and tpl_user_, because sorting compares the whole name.
         * They are numbered 0x7f0902ec to 0x7f0902f1, not alongside the ttl_ group.
         */
        public static final int tpl_add_favorites_for_sport = 0x7f0902b9;
        public static final int tpl_application_date = 0x7f0902ba;
        public static final int tpl_application_send = 0x7f0902bb;
        public static final int tpl_be_the_first_to_comment = 0x7f0902bc;
        public static final int tpl_bookFor = 0x7f0902bd;
        public static final int tpl_bookSession = 0x7f0902be;
        public static final int tpl_bookSessions = 0x7f0902bf;
        public static final int tpl_confirm_your_booking_message = 0x7f0902c0;
        public static final int tpl_days_ago = 0x7f0902c1;
        public static final int tpl_delete_team = 0x7f0902c2;
        public static final int tpl_discount = 0x7f0902c3;
        public static final int tpl_duration_session_price = 0x7f0902c4;
        public static final int tpl_email_still_used = 0x7f0902c5;
        public static final int tpl_expertSessionPriceSubtitle = 0x7f0902c6;
        public static final int tpl_expert_waiver_accept_message = 0x7f0902c7;
        public static final int tpl_expert_waiver_message = 0x7f0902c8;
        public static final int tpl_feet = 0x7f0902c9;
        public static final int tpl_for = 0x7f0902ca;
        public static final int tpl_heightIn = 0x7f0902cb;
        public static final int tpl_howIsSportForSpot = 0x7f0902cc;
        public static final int tpl_iAcceptTheWaiver = 0x7f0902cd;
        public static final int tpl_invitation_date_and_sender = 0x7f0902ce;
        public static final int tpl_invite_user = 0x7f0902cf;
        public static final int tpl_joined = 0x7f0902d0;
        public static final int tpl_leave_team = 0x7f0902d1;
        public static final int tpl_localExpert = 0x7f0902d2;
        public static final int tpl_maxSessionTimeSlotAlert = 0x7f0902d3;
        public static final int tpl_minReviewMessageLength = 0x7f0902d4;
        public static final int tpl_msg_emptyProfilePosts = 0x7f0902d5;
        public static final int tpl_of = 0x7f0902d6;
        public static final int tpl_overlapingTimeslots = 0x7f0902d7;
        public static final int tpl_pay_amount = 0x7f0902d8;
        public static final int tpl_phoneNumberPrefixButton = 0x7f0902d9;
        public static final int tpl_phoneNumberPrefixListItem = 0x7f0902da;
        public static final int tpl_pleaseConfirmYourEmailAddress = 0x7f0902db;
        public static final int tpl_pleasePayAmountInCash = 0x7f0902dc;
        public static final int tpl_pressuresIn = 0x7f0902dd;
        public static final int tpl_pricePerSession = 0x7f0902de;
        public static final int tpl_region_subregions = 0x7f0902df;
        public static final int tpl_reportPostReason = 0x7f0902e0;
        public static final int tpl_reportSpotReason = 0x7f0902e1;
        public static final int tpl_reviewMessage = 0x7f0902e2;
        public static final int tpl_revoke_membership = 0x7f0902e3;
        public static final int tpl_session = 0x7f0902e4;
        public static final int tpl_session_duration_price = 0x7f0902e5;
        public static final int tpl_snowfallIn = 0x7f0902e6;
        public static final int tpl_speedIn = 0x7f0902e7;
        public static final int tpl_switchTestGroup = 0x7f0902e8;
        public static final int tpl_team_share_message = 0x7f0902e9;
        public static final int tpl_temperatureIn = 0x7f0902ea;
        public static final int tpl_todayTheCrowdSays = 0x7f0902eb;
        public static final int tpl_ttl_favoritesBy = 0x7f0902ec;
        public static final int tpl_ttl_followeesOf = 0x7f0902ed;
        public static final int tpl_ttl_followersOf = 0x7f0902ee;
        public static final int tpl_ttl_photoXFrom = 0x7f0902ef;
        public static final int tpl_ttl_photosBy = 0x7f0902f0;
        public static final int tpl_ttl_postsBy = 0x7f0902f1;
        public static final int tpl_user_followers_none = 0x7f0902f2;
        public static final int tpl_user_followers_other = 0x7f0902f3;
        public static final int tpl_user_posts_none = 0x7f0902f4;
        public static final int tpl_version = 0x7f0902f5;
        public static final int tpl_viewAllComments = 0x7f0902f6;
        public static final int tpl_welcomeToTestGroup = 0x7f0902f7;
        public static final int tpl_withExpert = 0x7f0902f8;
        /**
         * The ttl_ group is the largest here: 192 lines from 0x7f0902f9 to 0x7f0903b8. Since 0x3b8
         * - 0x2f9 = 191, the span again holds exactly one value per line, with none skipped.
         */
        public static final int ttl_about = 0x7f0902f9;
        public static final int ttl_aboutDorroRex = 0x7f0902fa;
        public static final int ttl_accept_invitation = 0x7f0902fb;
        public static final int ttl_account = 0x7f0902fc;
        public static final int ttl_addConditions = 0x7f0902fd;
        public static final int ttl_addRating = 0x7f0902fe;
        public static final int ttl_all_spots = 0x7f0902ff;
        public static final int ttl_bankAccount = 0x7f090300;
        public static final int ttl_barometer = 0x7f090301;
        public static final int ttl_baseDepth = 0x7f090302;
        public static final int ttl_becomeAnExpert = 0x7f090303;
        public static final int ttl_bestWayToReachYou = 0x7f090304;
        public static final int ttl_bigWaveSurfer = 0x7f090305;
        public static final int ttl_bleaching_data = 0x7f090306;
        public static final int ttl_captureYourActivity = 0x7f090307;
        public static final int ttl_cardHolderInformation = 0x7f090308;
        public static final int ttl_cashOnlySession = 0x7f090309;
        public static final int ttl_check_your_inbox = 0x7f09030a;
        public static final int ttl_checkout = 0x7f09030b;
        public static final int ttl_comments = 0x7f09030c;
        public static final int ttl_confirm_your_booking = 0x7f09030d;
        public static final int ttl_connectWithUs = 0x7f09030e;
        public static final int ttl_contactInformation = 0x7f09030f;
        public static final int ttl_coralBleachingMap = 0x7f090310;
        public static final int ttl_creditCard = 0x7f090311;
        public static final int ttl_currentLocation = 0x7f090312;
        public static final int ttl_dateAndTime = 0x7f090313;
        public static final int ttl_development = 0x7f090314;
        public static final int ttl_discardPost = 0x7f090315;
        public static final int ttl_discard_changes = 0x7f090316;
        public static final int ttl_drillDownRegions = 0x7f090317;
        public static final int ttl_experiences = 0x7f090318;
        public static final int ttl_experiences_preferences = 0x7f090319;
        public static final int ttl_expertSessionBookingConfirmation = 0x7f09031a;
        public static final int ttl_expertSessionBookingConfirmationSubtitle = 0x7f09031b;
        public static final int ttl_expertSessionDetails = 0x7f09031c;
        public static final int ttl_expertSessionDuration = 0x7f09031d;
        public static final int ttl_expertSessionDurationSubtitle = 0x7f09031e;
        public static final int ttl_expertSessionEquipment = 0x7f09031f;
        public static final int ttl_expertSessionEquipmentSubtitle = 0x7f090320;
        public static final int ttl_expertSessionPrice = 0x7f090321;
        public static final int ttl_expertSessionScreenCaption = 0x7f090322;
        public static final int ttl_expertSettings = 0x7f090323;
        public static final int ttl_explore = 0x7f090324;
        public static final int ttl_favoriteSports = 0x7f090325;
        public static final int ttl_favorites = 0x7f090326;
        public static final int ttl_feed = 0x7f090327;
        public static final int ttl_followees = 0x7f090328;
        public static final int ttl_followers = 0x7f090329;
        public static final int ttl_followingPeople = 0x7f09032a;
        /**
         * Declared between ttl_followingPeople and ttl_hotNearby, outside the character-code order
         * the rest of the group keeps. Its value 0x7f09032b likewise sits between theirs,
         * 0x7f09032a and 0x7f09032c. For this field, declaration position and value agree with
         * each other, but name order does not.
         */
        public static final int ttl_dorrorexSports = 0x7f09032b;
        public static final int ttl_hotNearby = 0x7f09032c;
        public static final int ttl_humidity = 0x7f09032d;
        public static final int ttl_improveApp = 0x7f09032e;
        public static final int ttl_information = 0x7f09032f;
        public static final int ttl_invitations = 0x7f090330;
        public static final int ttl_inviteFriends = 0x7f090331;
        public static final int ttl_invitePeopleOnDorrorex = 0x7f090332;
        public static final int ttl_invite_via_facebook = 0x7f090333;
        public static final int ttl_invite_via_mail = 0x7f090334;
        public static final int ttl_invite_via_whatsapp = 0x7f090335;
        public static final int ttl_lifts = 0x7f090336;
        public static final int ttl_likes = 0x7f090337;
        public static final int ttl_liveTheActiveLife = 0x7f090338;
        public static final int ttl_localExperts = 0x7f090339;
        public static final int ttl_map = 0x7f09033a;
        public static final int ttl_matchingConversations = 0x7f09033b;
        public static final int ttl_matchingPeople = 0x7f09033c;
        public static final int ttl_member_request = 0x7f09033d;
        public static final int ttl_members = 0x7f09033e;
        public static final int ttl_moreNearbySpots = 0x7f09033f;
        public static final int ttl_moreSports = 0x7f090340;
        public static final int ttl_newSnow = 0x7f090341;
        public static final int ttl_new_team = 0x7f090342;
        public static final int ttl_no_posts_in_your_team = 0x7f090343;
        public static final int ttl_notificationSettings = 0x7f090344;
        public static final int ttl_notifications = 0x7f090345;
        public static final int ttl_pay_for_your_experience = 0x7f090346;
        public static final int ttl_payment = 0x7f090347;
        public static final int ttl_payout = 0x7f090348;
        public static final int ttl_people = 0x7f090349;
        public static final int ttl_peopleSuggestions = 0x7f09034a;
        public static final int ttl_people_on_dorrorex = 0x7f09034b;
        public static final int ttl_people_outside_dorrorex = 0x7f09034c;
        public static final int ttl_photo = 0x7f09034d;
        public static final int ttl_photos = 0x7f09034e;
        public static final int ttl_pickImage = 0x7f09034f;
        public static final int ttl_post = 0x7f090350;
        public static final int ttl_posts = 0x7f090351;
        public static final int ttl_precipitation = 0x7f090352;
        public static final int ttl_preferences = 0x7f090353;
        public static final int ttl_pressure = 0x7f090354;
        public static final int ttl_published = 0x7f090355;
        public static final int ttl_pushNotificationConfiguration = 0x7f090356;
        public static final int ttl_rateYourExperience = 0x7f090357;
        public static final int ttl_rate_this_app = 0x7f090358;
        public static final int ttl_rating = 0x7f090359;
        /**
         * The ten ttl_rating_ fields run from 0x7f09035a to 0x7f090363, one for each sport_ name
         * that has an ExpertTitle partner. The suffix is snow_sports here but snowSports in
         * sport_snowSports, so the two groups do not line up by exact suffix text.
         */
        public static final int ttl_rating_boating = 0x7f09035a;
        public static final int ttl_rating_cycling = 0x7f09035b;
        public static final int ttl_rating_diving = 0x7f09035c;
        public static final int ttl_rating_fishing = 0x7f09035d;
        public static final int ttl_rating_golfing = 0x7f09035e;
        public static final int ttl_rating_kitesurfing = 0x7f09035f;
        public static final int ttl_rating_paddleboarding = 0x7f090360;
        public static final int ttl_rating_skateboarding = 0x7f090361;
        public static final int ttl_rating_snow_sports = 0x7f090362;
        public static final int ttl_rating_surfing = 0x7f090363;
        public static final int ttl_redeemCoupon = 0x7f090364;
        public static final int ttl_region = 0x7f090365;
        public static final int ttl_removePhoto = 0x7f090366;
        public static final int ttl_requests = 0x7f090367;
        public static final int ttl_reviews = 0x7f090368;
        public static final int ttl_saveThisCard = 0x7f090369;
        public static final int ttl_schedule = 0x7f09036a;
        public static final int ttl_selectedLocation = 0x7f09036b;
        public static final int ttl_sessionsAvailable = 0x7f09036c;
        public static final int ttl_sessionsBooked = 0x7f09036d;
        public static final int ttl_settings = 0x7f09036e;
        public static final int ttl_shareWith = 0x7f09036f;
        public static final int ttl_shareYourTeam = 0x7f090370;
        public static final int ttl_showAll = 0x7f090371;
        /**
         * The 25 ttl_slider_ fields take 0x7f090372 to 0x7f09038a in one stretch. The
         * surfaceWetness suffix occurs twice, under golfing_ and skateboarding_, as separate
         * values 0x7f09037a and 0x7f090380. Each sorts by its prefix rather than next to the
         * other.
         */
        public static final int ttl_slider_coral_bleaching = 0x7f090372;
        public static final int ttl_slider_coral_life = 0x7f090373;
        public static final int ttl_slider_crowd = 0x7f090374;
        public static final int ttl_slider_crowdCourse = 0x7f090375;
        public static final int ttl_slider_crowdLifts = 0x7f090376;
        public static final int ttl_slider_crowding = 0x7f090377;
        public static final int ttl_slider_fishAmount = 0x7f090378;
        public static final int ttl_slider_fishSize = 0x7f090379;
        public static final int ttl_slider_golfing_surfaceWetness = 0x7f09037a;
        public static final int ttl_slider_greenSpeed = 0x7f09037b;
        public static final int ttl_slider_marineLife = 0x7f09037c;
        public static final int ttl_slider_reef_part = 0x7f09037d;
        public static final int ttl_slider_seaState = 0x7f09037e;
        public static final int ttl_slider_seaVisibility = 0x7f09037f;
        public static final int ttl_slider_skateboarding_surfaceWetness = 0x7f090380;
        public static final int ttl_slider_snowTexture = 0x7f090381;
        public static final int ttl_slider_surfaceCurrentStrength = 0x7f090382;
        public static final int ttl_slider_surfaceTexture = 0x7f090383;
        public static final int ttl_slider_surfaceWindSpeed = 0x7f090384;
        public static final int ttl_slider_underwaterVisibility = 0x7f090385;
        public static final int ttl_slider_waveType = 0x7f090386;
        public static final int ttl_slider_waves = 0x7f090387;
        public static final int ttl_slider_weather = 0x7f090388;
        public static final int ttl_slider_windDirection = 0x7f090389;
        public static final int ttl_slider_windSpeed = 0x7f09038a;
        public static final int ttl_snow = 0x7f09038b;
        public static final int ttl_snowfall = 0x7f09038c;
        public static final int ttl_snowfallForecast = 0x7f09038d;
        public static final int ttl_socialNetworks = 0x7f09038e;
        public static final int ttl_sport = 0x7f09038f;
        public static final int ttl_spot = 0x7f090390;
        public static final int ttl_spotSuggestions = 0x7f090391;
        public static final int ttl_spots = 0x7f090392;
        public static final int ttl_spotsNearby = 0x7f090393;
        public static final int ttl_suggestedPeople = 0x7f090394;
        public static final int ttl_sunAndMoon = 0x7f090395;
        public static final int ttl_surf = 0x7f090396;
        public static final int ttl_surfForecast = 0x7f090397;
        public static final int ttl_swell = 0x7f090398;
        public static final int ttl_swellForecast = 0x7f090399;
        public static final int ttl_swellTrend = 0x7f09039a;
        public static final int ttl_team = 0x7f09039b;
        public static final int ttl_thank_you = 0x7f09039c;
        public static final int ttl_threeDayForecast = 0x7f09039d;
        public static final int ttl_tide = 0x7f09039e;
        public static final int ttl_trails = 0x7f09039f;
        public static final int ttl_unit_system = 0x7f0903a0;
        public static final int ttl_use_avatar_photo = 0x7f0903a1;
        public static final int ttl_use_facebook_photo = 0x7f0903a2;
        public static final int ttl_user = 0x7f0903a3;
        public static final int ttl_via = 0x7f0903a4;
        public static final int ttl_video = 0x7f0903a5;
        public static final int ttl_visibility = 0x7f0903a6;
        public static final int ttl_waiver = 0x7f0903a7;
        public static final int ttl_waterTemperature = 0x7f0903a8;
        public static final int ttl_weather = 0x7f0903a9;
        public static final int ttl_weatherForecast = 0x7f0903aa;
        public static final int ttl_wereSorry = 0x7f0903ab;
        public static final int ttl_whatTheCrowdSays = 0x7f0903ac;
        public static final int ttl_whatWouldYouLikeToShare = 0x7f0903ad;
        public static final int ttl_what_is_coral_bleaching = 0x7f0903ae;
        public static final int ttl_whereAreYou = 0x7f0903af;
        public static final int ttl_whereWasThePhotoTaken = 0x7f0903b0;
        public static final int ttl_widgetTesting = 0x7f0903b1;
        public static final int ttl_wind = 0x7f0903b2;
        public static final int ttl_windForecast = 0x7f0903b3;
        public static final int ttl_yourLocation = 0x7f0903b4;
        public static final int ttl_yourMessage = 0x7f0903b5;
        public static final int ttl_yourReport = 0x7f0903b6;
        public static final int ttl_yourReview = 0x7f0903b7;
        public static final int ttl_your_team = 0x7f0903b8;
        /**
         * Of the txt_ group's 122 lines, 120 take the lower-run values 0x7f0903b9 to 0x7f090430,
         * and 0x430 - 0x3b9 + 1 = 120. The other two, txt_coupon_code and txt_redeem, take
         * upper-run values instead.
         */
        public static final int txt_aBrazilianResident = 0x7f0903b9;
        public static final int txt_acknowledgements = 0x7f0903ba;
        public static final int txt_addSpot = 0x7f0903bb;
        public static final int txt_administrator = 0x7f0903bc;
        public static final int txt_ago = 0x7f0903bd;
        public static final int txt_and = 0x7f0903be;
        public static final int txt_areYouALocalExpert = 0x7f0903bf;
        public static final int txt_are_typing = 0x7f0903c0;
        public static final int txt_at = 0x7f0903c1;
        public static final int txt_available = 0x7f0903c2;
        public static final int txt_away = 0x7f0903c3;
        public static final int txt_baseDepth = 0x7f0903c4;
        public static final int txt_bio = 0x7f0903c5;
        public static final int txt_booked = 0x7f0903c6;
        public static final int txt_bringsEquipment = 0x7f0903c7;
        public static final int txt_bringsOwnEquipment = 0x7f0903c8;
        public static final int txt_cannot_send_msg = 0x7f0903c9;
        public static final int txt_chanceOfSnow = 0x7f0903ca;
        public static final int txt_community = 0x7f0903cb;
        /**
         * Takes the upper-run value 0x7f0904b9, while its neighbours txt_community (0x7f0903cb)
         * and txt_createAccount (0x7f0903cc) are consecutive, so it occupies no slot between them.
         * No field here holds 0x7f0904b2 to 0x7f0904b8, the values between the last fleet_ field
         * and this one.
         */
        public static final int txt_coupon_code = 0x7f0904b9;
        public static final int txt_createAccount = 0x7f0903cc;
        public static final int txt_day = 0x7f0903cd;
        public static final int txt_delete = 0x7f0903ce;
        public static final int txt_deleted_user = 0x7f0903cf;
        public static final int txt_details = 0x7f0903d0;
        public static final int txt_drag_to_cancel = 0x7f0903d1;
        public static final int txt_edit = 0x7f0903d2;
        public static final int txt_email = 0x7f0903d3;
        public static final int txt_evening = 0x7f0903d4;
        public static final int txt_facebook = 0x7f0903d5;
        public static final int txt_flag = 0x7f0903d6;
        public static final int txt_flat = 0x7f0903d7;
        public static final int txt_followsYou = 0x7f0903d8;
        public static final int txt_for = 0x7f0903d9;
        public static final int txt_forgot = 0x7f0903da;
        public static final int txt_forgotPassword = 0x7f0903db;
        public static final int txt_free = 0x7f0903dc;
        public static final int txt_gallery = 0x7f0903dd;
        public static final int txt_header_photo_usage = 0x7f0903de;
        public static final int txt_here = 0x7f0903df;
        public static final int txt_humidity = 0x7f0903e0;
        public static final int txt_introForgotPassword = 0x7f0903e1;
        public static final int txt_invite_members_instruction = 0x7f0903e2;
        public static final int txt_invited_you = 0x7f0903e3;
        public static final int txt_is_typing = 0x7f0903e4;
        public static final int txt_joinTheFastWay = 0x7f0903e5;
        public static final int txt_killAndRestartApp = 0x7f0903e6;
        public static final int txt_let_go_to_delete = 0x7f0903e7;
        public static final int txt_like_this = 0x7f0903e8;
        public static final int txt_location = 0x7f0903e9;
        public static final int txt_lunarPhaseNotAvailable = 0x7f0903ea;
        public static final int txt_mobile_phone = 0x7f0903eb;
        public static final int txt_morning = 0x7f0903ec;
        public static final int txt_name = 0x7f0903ed;
        public static final int txt_night = 0x7f0903ee;
        public static final int txt_no = 0x7f0903ef;
        public static final int txt_noEquipment = 0x7f0903f0;
        public static final int txt_noNearbySpots = 0x7f0903f1;
        public static final int txt_noRecentReports = 0x7f0903f2;
        public static final int txt_noRecentReportsByCrowd = 0x7f0903f3;
        public static final int txt_noSpots = 0x7f0903f4;
        public static final int txt_none = 0x7f0903f5;
        public static final int txt_noon = 0x7f0903f6;
        public static final int txt_notAvailable = 0x7f0903f7;
        public static final int txt_notify_me = 0x7f0903f8;
        public static final int txt_now = 0x7f0903f9;
        public static final int txt_on = 0x7f0903fa;
        public static final int txt_openLifts = 0x7f0903fb;
        public static final int txt_openTrails = 0x7f0903fc;
        public static final int txt_or = 0x7f0903fd;
        public static final int txt_password = 0x7f0903fe;
        public static final int txt_passwordForgotText = 0x7f0903ff;
        public static final int txt_peopleSuggestionInstructions = 0x7f090400;
        public static final int txt_planetEarth = 0x7f090401;
        public static final int txt_precipitation = 0x7f090402;
        public static final int txt_privacy = 0x7f090403;
        public static final int txt_privacyPolicy = 0x7f090404;
        public static final int txt_recentPhotos = 0x7f090405;
        public static final int txt_recent_photos_and_videos = 0x7f090406;
        /**
         * At 0x7f0904ba this is the largest value in the class, one above txt_coupon_code. Its
         * neighbours txt_recent_photos_and_videos (0x7f090406) and txt_remove_from_favorites
         * (0x7f090407) are consecutive. btn_redeem, at 0x7f090136, is a separate value.
         */
        public static final int txt_redeem = 0x7f0904ba;
        public static final int txt_remove_from_favorites = 0x7f090407;
        public static final int txt_reportAProblem = 0x7f090408;
        public static final int txt_rightHere = 0x7f090409;
        public static final int txt_save = 0x7f09040a;
        public static final int txt_selectScheduleTime = 0x7f09040b;
        public static final int txt_sent_photo = 0x7f09040c;
        public static final int txt_session = 0x7f09040d;
        public static final int txt_session_booked = 0x7f09040e;
        public static final int txt_share_checkoutMyPhoto = 0x7f09040f;
        public static final int txt_share_checkoutMyPost = 0x7f090410;
        public static final int txt_share_checkoutPhoto = 0x7f090411;
        public static final int txt_share_checkoutPost = 0x7f090412;
        public static final int txt_share_to_facebook = 0x7f090413;
        public static final int txt_share_your_team = 0x7f090414;
        public static final int txt_signInWithExisting = 0x7f090415;
        public static final int txt_spotSuggestionInstructions = 0x7f090416;
        public static final int txt_startByTappingSports = 0x7f090417;
        public static final int txt_swipeToLearnMore = 0x7f090418;
        public static final int txt_tapAStarToRate = 0x7f090419;
        public static final int txt_tap_for_additional_photo = 0x7f09041a;
        public static final int txt_team_header_1 = 0x7f09041b;
        public static final int txt_team_header_2 = 0x7f09041c;
        public static final int txt_termsOfService = 0x7f09041d;
        public static final int txt_thats_what_youll_share = 0x7f09041e;
        public static final int txt_timeToSignUp = 0x7f09041f;
        public static final int txt_today = 0x7f090420;
        public static final int txt_tomorrow = 0x7f090421;
        public static final int txt_unavailableTextIsGray = 0x7f090422;
        public static final int txt_unitSystemImperial = 0x7f090423;
        public static final int txt_unitSystemMetric = 0x7f090424;
        public static final int txt_unkown = 0x7f090425;
        public static final int txt_visibility = 0x7f090426;
        public static final int txt_waterTemperature = 0x7f090427;
        public static final int txt_welcomeSecurityNotice = 0x7f090428;
        public static final int txt_welcomeWithoutFacebook = 0x7f090429;
        public static final int txt_yes = 0x7f09042a;
        public static final int txt_yesterday = 0x7f09042b;
        public static final int txt_you = 0x7f09042c;
        public static final int txt_youMustBringOwnEquipment = 0x7f09042d;
        public static final int txt_youSay = 0x7f09042e;
        public static final int txt_yourRating = 0x7f09042f;
        /**
         * 0x7f090430 closes the lower-run part of the txt_ group. The next value in the lower run,
         * 0x7f090431, goes to uwv_excellent.
         */
        public static final int txt_zeroValuePlaceholder = 0x7f090430;
        /**
         * The uwv_, wdr_, wsp_, wt_, wtc_ and wvh_ fields finish the lower run from 0x7f090431 to
         * 0x7f090457 in one stretch. That is 6 + 3 + 6 + 4 + 11 + 9 = 39 fields, matching 0x457 -
         * 0x431 + 1 = 39 values.
         */
        public static final int uwv_excellent = 0x7f090431;
        public static final int uwv_good = 0x7f090432;
        public static final int uwv_great = 0x7f090433;
        public static final int uwv_poor = 0x7f090434;
        public static final int uwv_sufficient = 0x7f090435;
        public static final int uwv_zero = 0x7f090436;
        public static final int wdr_offShore = 0x7f090437;
        public static final int wdr_onShore = 0x7f090438;
        public static final int wdr_sideShore = 0x7f090439;
        public static final int wsp_calm = 0x7f09043a;
        public static final int wsp_crazy = 0x7f09043b;
        public static final int wsp_furious = 0x7f09043c;
        public static final int wsp_none = 0x7f09043d;
        public static final int wsp_strong = 0x7f09043e;
        public static final int wsp_windy = 0x7f09043f;
        public static final int wt_blownOut = 0x7f090440;
        public static final int wt_choppy = 0x7f090441;
        public static final int wt_glassy = 0x7f090442;
        public static final int wt_textured = 0x7f090443;
        public static final int wtc_clear = 0x7f090444;
        public static final int wtc_cloudy = 0x7f090445;
        public static final int wtc_foggy = 0x7f090446;
        public static final int wtc_hail = 0x7f090447;
        public static final int wtc_hazy = 0x7f090448;
        public static final int wtc_mostlyCloudy = 0x7f090449;
        public static final int wtc_partlyCloudy = 0x7f09044a;
        public static final int wtc_rain = 0x7f09044b;
        public static final int wtc_sleet = 0x7f09044c;
        public static final int wtc_snow = 0x7f09044d;
        public static final int wtc_thunderstorm = 0x7f09044e;
        /**
         * wvh_head, wvh_headPlus1, wvh_headPlus2 and wvh_headPlus3 are consecutive at 0x7f090451
         * to 0x7f090454. The digits keep the plus variants in numeric order only because each is a
         * single character.
         */
        public static final int wvh_chest = 0x7f09044f;
        public static final int wvh_flat = 0x7f090450;
        public static final int wvh_head = 0x7f090451;
        public static final int wvh_headPlus1 = 0x7f090452;
        public static final int wvh_headPlus2 = 0x7f090453;
        public static final int wvh_headPlus3 = 0x7f090454;
        public static final int wvh_knee = 0x7f090455;
        public static final int wvh_shoulder = 0x7f090456;
        /**
         * 0x7f090457 is the top of the lower run. The next named value, 0x7f090459 for
         * abc_font_family_body_1_material, leaves 0x7f090458 held by no field, so the upper run
         * starts after a one-value gap.
         */
        public static final int wvh_waist = 0x7f090457;

        // Assigned at class initialization, so it is not a compile-time constant
        static {
            // This runs once, when StringIds is initialized and before code outside the class can
            // read the field. 0x7f09018f is the one value otherwise missing from the err_ run,
            // between err_sessionNoLongerAvailable (0x7f09018e) and err_video_not_found
            // (0x7f090190). Without this assignment the blank final stays unassigned and the class
            // does not compile, and a second assignment is also a compile error.
            err_technicalDifficulties = 0x7f09018f;
        }
    }

}
