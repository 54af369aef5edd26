/*
 * Holds named int constants in one nested Strings class that other code reads by name. Each field
 * is a static final int with a literal value, so the Java compiler inlines it into every class
 * that uses it. After a value changes, its callers must be recompiled or they keep the old number.
 * No two constants shown share a value, and the groups below keep runs of consecutive values.
 */
package dorrorex.app.common;

/**
 * Final and holds no state of its own; it only scopes the nested class.
 */
public final class Resources2
{
	/**
	 * Static nested, so its constants are reached as Resources2.Strings.name without any
	 * Resources2 instance. Fields are grouped by name prefix: the error and screen entries, then
	 * the fleet unit labels, then the abc entries.
	 */
	public static final class Strings
	{
		/**
		 * These two values sit apart from each other and from every run below, so an added entry
		 * must avoid both as well as the runs.
		 */
		public final static int error_internalIssue = 2131296658;
		public final static int screen_error_title = 2131296875;

		/**
		 * The fleet unit labels run from 2131297397 to 2131297457 in steps of one, in the same
		 * alphabetical order as the names, so the 61 entries take 61 consecutive values. An entry
		 * inserted inside the run would take a neighbour's value unless every later value shifts
		 * too.
		 */
		public final static int fleet_distance_unit_centimeter_abbreviation = 2131297397;
		public final static int fleet_distance_unit_centimeter_plural = 2131297398;
		public final static int fleet_distance_unit_centimeter_singular = 2131297399;
		/**
		 * Four entries in the run, feet, kilometer, meter and mile, carry no abbreviation, plural,
		 * singular or symbol suffix, and each sits in alphabetical place just before its unit's
		 * suffixed forms.
		 */
		public final static int fleet_distance_unit_feet = 2131297400;
		public final static int fleet_distance_unit_feets_abbreviation = 2131297401;
		public final static int fleet_distance_unit_feets_plural = 2131297402;
		public final static int fleet_distance_unit_feets_singular = 2131297403;
		/**
		 * Only feet, inch and inch of mercury have a symbol form; the other units offer
		 * abbreviation, plural and singular forms only.
		 */
		public final static int fleet_distance_unit_feets_symbol = 2131297404;
		public final static int fleet_distance_unit_inch_abbreviation = 2131297405;
		public final static int fleet_distance_unit_inch_plural = 2131297406;
		public final static int fleet_distance_unit_inch_singular = 2131297407;
		public final static int fleet_distance_unit_inch_symbol = 2131297408;
		public final static int fleet_distance_unit_kilometer = 2131297409;
		public final static int fleet_distance_unit_kilometers_abbreviation = 2131297410;
		public final static int fleet_distance_unit_kilometers_plural = 2131297411;
		public final static int fleet_distance_unit_kilometers_singular = 2131297412;
		public final static int fleet_distance_unit_meter = 2131297413;
		public final static int fleet_distance_unit_meters_abbreviation = 2131297414;
		public final static int fleet_distance_unit_meters_plural = 2131297415;
		public final static int fleet_distance_unit_meters_singular = 2131297416;
		public final static int fleet_distance_unit_mile = 2131297417;
		public final static int fleet_distance_unit_miles_abbreviation = 2131297418;
		public final static int fleet_distance_unit_miles_plural = 2131297419;
		public final static int fleet_distance_unit_miles_singular = 2131297420;
		/**
		 * Pressure, speed, temperature, time and weight follow distance with no gap in values,
		 * each unit with abbreviation, plural and singular forms.
		 */
		public final static int fleet_pressure_unit_inch_mercury_abbreviation = 2131297421;
		public final static int fleet_pressure_unit_inch_mercury_plural = 2131297422;
		public final static int fleet_pressure_unit_inch_mercury_singular = 2131297423;
		public final static int fleet_pressure_unit_inch_mercury_symbol = 2131297424;
		public final static int fleet_pressure_unit_millibars_abbreviation = 2131297425;
		public final static int fleet_pressure_unit_millibars_plural = 2131297426;
		public final static int fleet_pressure_unit_millibars_singular = 2131297427;
		public final static int fleet_speed_unit_kilometers_abbreviation = 2131297428;
		public final static int fleet_speed_unit_kilometers_plural = 2131297429;
		public final static int fleet_speed_unit_kilometers_singular = 2131297430;
		public final static int fleet_speed_unit_knots_abbreviation = 2131297431;
		public final static int fleet_speed_unit_knots_plural = 2131297432;
		public final static int fleet_speed_unit_knots_singular = 2131297433;
		public final static int fleet_speed_unit_miles_abbreviation = 2131297434;
		public final static int fleet_speed_unit_miles_plural = 2131297435;
		public final static int fleet_speed_unit_miles_singular = 2131297436;
		public final static int fleet_temperature_unit_celsius_abbreviation = 2131297437;
		public final static int fleet_temperature_unit_celsius_plural = 2131297438;
		public final static int fleet_temperature_unit_celsius_singular = 2131297439;
		public final static int fleet_temperature_unit_fahrenheit_abbreviation = 2131297440;
		public final static int fleet_temperature_unit_fahrenheit_plural = 2131297441;
		public final static int fleet_temperature_unit_fahrenheit_singular = 2131297442;
		public final static int fleet_time_unit_milliseconds_abbreviation = 2131297443;
		public final static int fleet_time_unit_milliseconds_plural = 2131297444;
		public final static int fleet_time_unit_milliseconds_singular = 2131297445;
		public final static int fleet_time_unit_minutes_abbreviation = 2131297446;
		public final static int fleet_time_unit_minutes_plural = 2131297447;
		public final static int fleet_time_unit_minutes_singular = 2131297448;
		public final static int fleet_time_unit_seconds_abbreviation = 2131297449;
		public final static int fleet_time_unit_seconds_plural = 2131297450;
		public final static int fleet_time_unit_seconds_singular = 2131297451;
		public final static int fleet_weight_unit_grams_abbreviation = 2131297452;
		public final static int fleet_weight_unit_grams_plural = 2131297453;
		public final static int fleet_weight_unit_grams_singular = 2131297454;
		public final static int fleet_weight_unit_kilograms_abbreviation = 2131297455;
		public final static int fleet_weight_unit_kilograms_plural = 2131297456;
		public final static int fleet_weight_unit_kilograms_singular = 2131297457;

		/**
		 * The abc entries use three separate runs: 2131296256 to 2131296265 up to abc_capital_on,
		 * 2131297369 to 2131297380 for the twelve font family names, and 2131296266 to 2131296274
		 * resuming after them, so declaration order does not follow value order here.
		 */
		public final static int abc_action_bar_home_description = 2131296256;
		public final static int abc_action_bar_home_description_format = 2131296257;
		public final static int abc_action_bar_home_subtitle_description_format = 2131296258;
		public final static int abc_action_bar_up_description = 2131296259;
		public final static int abc_action_menu_overflow_description = 2131296260;
		public final static int abc_action_mode_done = 2131296261;
		public final static int abc_activity_chooser_view_see_all = 2131296262;
		public final static int abc_activitychooserview_choose_application = 2131296263;
		public final static int abc_capital_off = 2131296264;
		public final static int abc_capital_on = 2131296265;
		/**
		 * The font family run ends at 2131297380, below the first fleet value 2131297397; no
		 * constant shown takes 2131297381 to 2131297396.
		 */
		public final static int abc_font_family_body_1_material = 2131297369;
		public final static int abc_font_family_body_2_material = 2131297370;
		public final static int abc_font_family_button_material = 2131297371;
		public final static int abc_font_family_caption_material = 2131297372;
		public final static int abc_font_family_display_1_material = 2131297373;
		public final static int abc_font_family_display_2_material = 2131297374;
		public final static int abc_font_family_display_3_material = 2131297375;
		public final static int abc_font_family_display_4_material = 2131297376;
		public final static int abc_font_family_headline_material = 2131297377;
		public final static int abc_font_family_menu_material = 2131297378;
		public final static int abc_font_family_subhead_material = 2131297379;
		public final static int abc_font_family_title_material = 2131297380;
		public final static int abc_search_hint = 2131296266;
		public final static int abc_searchview_description_clear = 2131296267;
		public final static int abc_searchview_description_query = 2131296268;
		public final static int abc_searchview_description_search = 2131296269;
		public final static int abc_searchview_description_submit = 2131296270;
		public final static int abc_searchview_description_voice = 2131296271;
		public final static int abc_shareactionprovider_share_with = 2131296272;
		public final static int abc_shareactionprovider_share_with_application = 2131296273;
		public final static int abc_toolbar_collapse_description = 2131296274;
		/**
		 * These two continue neither abc run: they take 2131296315 and 2131296316, after a gap
		 * above 2131296274.
		 */
		public final static int search_menu_title = 2131296315;
		public final static int status_bar_notification_info_overflow = 2131296316;
	}
}
