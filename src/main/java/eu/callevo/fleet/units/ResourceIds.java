/*
 * Int constants that identify library resources, split into string ids and drawable ids. For each
 * unit, the string ids come in variants named abbreviation, plural, singular and, for a few units,
 * symbol, covering distance, pressure, speed, temperature, time and weight. All are static final
 * ints with constant initializers, so Java inlines their values into the code that reads them. A
 * changed value reaches other classes only after those classes are recompiled.
 */
package eu.callevo.fleet.units;

/**
 * Resource ids of the library.
 */
public final class ResourceIds {
    /**
     * String resource ids.
     */
    public final static class StringIds {
        // Distance units
        public final static int fleet_distance_unit_centimeter_abbreviation = 2131297397;
        /**
         * Within StringIds the values rise by one per constant, in written order, which is also
         * the alphabetical order of the names; e.g. the centimeter plural id is one above the
         * centimeter abbreviation id.
         */
        public final static int fleet_distance_unit_centimeter_plural = 2131297398;
        public final static int fleet_distance_unit_centimeter_singular = 2131297399;
        /**
         * The bare names feet, kilometer, meter and mile have no variant suffix. They share their
         * names with the four DrawableIds constants but hold different values, so each reference
         * must name its nested class.
         */
        public final static int fleet_distance_unit_feet = 2131297400;
        public final static int fleet_distance_unit_feets_abbreviation = 2131297401;
        public final static int fleet_distance_unit_feets_plural = 2131297402;
        public final static int fleet_distance_unit_feets_singular = 2131297403;
        /**
         * Only feet, inch and the inch-mercury pressure unit have a symbol variant; every other
         * unit stops at abbreviation, plural and singular.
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

        // Pressure units
        public final static int fleet_pressure_unit_inch_mercury_abbreviation = 2131297421;
        /**
         * These two families line up with the two PressureUnit constants, INCH_PER_MERCURY and
         * MILLIBARS, although the names differ in form.
         */
        public final static int fleet_pressure_unit_inch_mercury_plural = 2131297422;
        public final static int fleet_pressure_unit_inch_mercury_singular = 2131297423;
        public final static int fleet_pressure_unit_inch_mercury_symbol = 2131297424;
        public final static int fleet_pressure_unit_millibars_abbreviation = 2131297425;
        public final static int fleet_pressure_unit_millibars_plural = 2131297426;
        public final static int fleet_pressure_unit_millibars_singular = 2131297427;

        // Speed units
        public final static int fleet_speed_unit_kilometers_abbreviation = 2131297428;
        /**
         * Speed ids are named kilometers, knots and miles, without the per-hour part that the
         * SpeedUnit constants carry.
         */
        public final static int fleet_speed_unit_kilometers_plural = 2131297429;
        public final static int fleet_speed_unit_kilometers_singular = 2131297430;
        public final static int fleet_speed_unit_knots_abbreviation = 2131297431;
        public final static int fleet_speed_unit_knots_plural = 2131297432;
        public final static int fleet_speed_unit_knots_singular = 2131297433;
        public final static int fleet_speed_unit_miles_abbreviation = 2131297434;
        public final static int fleet_speed_unit_miles_plural = 2131297435;
        public final static int fleet_speed_unit_miles_singular = 2131297436;

        // Temperature units
        public final static int fleet_temperature_unit_celsius_abbreviation = 2131297437;
        /**
         * Celsius and fahrenheit match the two TemperatureUnit constants.
         */
        public final static int fleet_temperature_unit_celsius_plural = 2131297438;
        public final static int fleet_temperature_unit_celsius_singular = 2131297439;
        public final static int fleet_temperature_unit_fahrenheit_abbreviation = 2131297440;
        public final static int fleet_temperature_unit_fahrenheit_plural = 2131297441;
        public final static int fleet_temperature_unit_fahrenheit_singular = 2131297442;

        // Time units
        public final static int fleet_time_unit_milliseconds_abbreviation = 2131297443;
        /**
         * The three time families match the three DurationUnit constants: milliseconds, minutes
         * and seconds.
         */
        public final static int fleet_time_unit_milliseconds_plural = 2131297444;
        public final static int fleet_time_unit_milliseconds_singular = 2131297445;

        public final static int fleet_time_unit_minutes_abbreviation = 2131297446;
        public final static int fleet_time_unit_minutes_plural = 2131297447;
        public final static int fleet_time_unit_minutes_singular = 2131297448;

        public final static int fleet_time_unit_seconds_abbreviation = 2131297449;
        public final static int fleet_time_unit_seconds_plural = 2131297450;
        public final static int fleet_time_unit_seconds_singular = 2131297451;

        // Weight units
        public final static int fleet_weight_unit_grams_abbreviation = 2131297452;
        public final static int fleet_weight_unit_grams_plural = 2131297453;
        public final static int fleet_weight_unit_grams_singular = 2131297454;

        public final static int fleet_weight_unit_kilograms_abbreviation = 2131297455;
        public final static int fleet_weight_unit_kilograms_plural = 2131297456;
        public final static int fleet_weight_unit_kilograms_singular = 2131297457;
    }

    /**
     * Drawable resource ids.
     */
    public final static class DrawableIds {
        // Distance units
        public final static int fleet_distance_unit_feet = 2131230739;
        /**
         * Drawable ids also rise by one per constant in alphabetical order, and they cover only
         * feet, kilometer, meter and mile.
         */
        public final static int fleet_distance_unit_kilometer = 2131230740;
        public final static int fleet_distance_unit_meter = 2131230741;
        public final static int fleet_distance_unit_mile = 2131230742;
    }
}
