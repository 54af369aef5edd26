/*
 * Turns surf-condition enum values into display text and Android resource ids. describe tests the
 * concrete type of a ConditionEnum through a chain of instanceof checks, and a switch then maps
 * each constant to a string resource; ratings go through ratingTextRes. Wave heights other than
 * FLAT get their label plus a numeric band, taken from a centimeter or a feet table chosen by the
 * UnitSystem and formatted with NumberFormat. ratingIconRes and ratingBackgroundRes give the icon
 * and color resource ids for a Rating. The class keeps no state, and its methods read only their
 * arguments.
 */
package dorrorex.app.interfaces;

import android.content.res.Resources;

import dorrorex.app.model.condition.ConditionEnum;
import dorrorex.app.model.condition.CrowdLevel;
import dorrorex.app.model.condition.Rating;
import dorrorex.app.model.condition.SurfaceTexture2;
import dorrorex.app.model.condition.SurfaceWetness;
import dorrorex.app.model.condition.WaveHeight;
import dorrorex.app.model.condition.WaveType;
import dorrorex.app.model.condition.WindDirection;
import dorrorex.app.model.condition.WindSpeed;
import dorrorex.app.units.UnitSystem;

import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Holds only static methods, and nothing is cached, so each call looks its strings up again in the
 * Resources it is given.
 */
public final class ConditionFormatter {
    /**
     * Returns the localized text for one condition value. The instanceof chain runs in a fixed
     * order, and the first matching type picks the branch; every branch either yields one non-null
     * string or the method throws. unitLocale is read only for WaveHeight values, and every other
     * type ignores it.
     */
    public static final String describe(ConditionEnum<?> $receiver, Resources resources, UnitSystem unitLocale) {
        String resourcesName = "resources";
        String result;
        // Kotlin runtime checks throw as soon as a null receiver, Resources or unit system is
        // passed, so the code below uses them without further null tests.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resources, resourcesName);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(unitLocale, "unitLocale");


        // Each crowd level maps to one string resource. The checkExpressionValueIsNotNull call
        // after each lookup throws if getString returns null, so result is never null when
        // returned.
        if ($receiver instanceof CrowdLevel) {
            switch ((CrowdLevel) $receiver) {
                case CROWDED:
                    result = resources.getString(AppResources.StringResources.crwd_crowded);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.crwd_crowded)");
                    break;
                case FEW_PEOPLE:
                    result = resources.getString(AppResources.StringResources.crwd_fewPeople);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.crwd_fewPeople)");
                    break;
                case FULL:
                    result = resources.getString(AppResources.StringResources.crwd_full);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.crwd_full)");
                    break;
                // Every CrowdLevel not named above lands here and shows the empty text, including
                // any constant added to the enum later without a case.
                default:
                    result = resources.getString(AppResources.StringResources.crwd_empty);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.crwd_empty)");
                    break;
            }
        } else {

            // Ratings reuse ratingTextRes, so describe and any other caller of that method show
            // the same text for a rating.
            if ($receiver instanceof Rating) {
                result = resources.getString(ratingTextRes((Rating) $receiver));
                // Explicit guard: if getString returns null, a NullPointerException is raised here
                // and null is not passed on.
                if (result == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }
            } else {

                // Same pattern as crowd levels: one string per named constant, and the default
                // takes the rest.
                if ($receiver instanceof SurfaceTexture2) {
                    switch ((SurfaceTexture2) $receiver) {
                        case SMOOTH:
                            result = resources.getString(AppResources.StringResources.st_smooth);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.st_smooth)");
                            break;
                        case ROUGH:
                            result = resources.getString(AppResources.StringResources.st_rough);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.st_rough)");
                            break;
                        // Any texture other than SMOOTH or ROUGH shows the slippery text.
                        default:
                            result = resources.getString(AppResources.StringResources.st_slippery);
                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.st_slippery)");
                            break;
                    }
                } else {

                    if ($receiver instanceof SurfaceWetness) {
                        switch ((SurfaceWetness) $receiver) {
                            case DRY:
                                result = resources.getString(AppResources.StringResources.sw_dry);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.sw_dry)");
                                break;
                            case SLIGHTLY_WET:
                                result = resources.getString(AppResources.StringResources.sw_slightlyWet);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.sw_slightlyWet)");
                                break;
                            case VERY_WET:
                                result = resources.getString(AppResources.StringResources.sw_veryWet);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.sw_veryWet)");
                                break;
                            case WET:
                                result = resources.getString(AppResources.StringResources.sw_wet);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.sw_wet)");
                                break;
                            // Wetness values not listed above, including any later additions, show
                            // the puddles text.
                            default:
                                result = resources.getString(AppResources.StringResources.sw_puddles);
                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.sw_puddles)");
                                break;
                        }
                    } else {
                        // Inclusive bounds of the chosen height band. They are in centimeters when
                        // metric and in feet otherwise, and the end is positive infinity for the
                        // open top band.
                        ClosedRange<Double> range;

                        if ($receiver instanceof WaveHeight) {
                            WaveHeight waveHeight = (WaveHeight) $receiver;
                            // FLAT returns the bare label with no band, so the range tables and
                            // the formatting below run only for the other heights.
                            if (kotlin.jvm.internal.Intrinsics.areEqual(waveHeight, WaveHeight.FLAT)) {
                                result = waveHeightLabel(waveHeight, resources);
                            } else {
                                // The unit system is read here to pick the table and again below
                                // to pick the unit text. Both reads see the same unitLocale, so
                                // the numbers and the unit always match.
                                if (unitLocale.isMetric()) {
                                    // range in centimeters
                                    switch (waveHeight) {
                                        // This case is not reached from here, because FLAT returns
                                        // earlier. The 0-to-0 bounds only give the switch a value
                                        // for it.
                                        case FLAT:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(0.0d), Double.valueOf(0.0d));
                                            break;
                                        case KNEE:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(30.0d), Double.valueOf(60.0d));
                                            break;
                                        case WAIST:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(60.0d), Double.valueOf(90.0d));
                                            break;
                                        case CHEST:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(90.0d), Double.valueOf(120.0d));
                                            break;
                                        case SHOULDER:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(120.0d), Double.valueOf(150.0d));
                                            break;
                                        case HEAD:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(150.0d), Double.valueOf(180.0d));
                                            break;
                                        // Above head height the bands widen: 180-300 and 300-450
                                        // cm, against 30 cm steps below.
                                        case HEAD_PLUS_1:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(180.0d), Double.valueOf(300.0d));
                                            break;
                                        case HEAD_PLUS_2:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(300.0d), Double.valueOf(450.0d));
                                            break;
                                        // Every height without its own case, such as HEAD_PLUS_3,
                                        // gets an open band from 450 cm up. The infinite end later
                                        // drops the upper number and adds a plus sign.
                                        default:
                                            double minCentimeters = 450.0d;
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(minCentimeters), Double.valueOf(DoubleCompanionObject.INSTANCE.getPOSITIVE_INFINITY()));
                                            break;
                                    }
                                } else {
                                    // range in feet
                                    switch (waveHeight) {
                                        // The feet table has the same bands in the same order:
                                        // 1-foot steps up to 6, then 6-10 and 10-15, and 15 up for
                                        // the rest.
                                        case FLAT:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(0.0d), Double.valueOf(0.0d));
                                            break;
                                        case KNEE:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(1.0d), Double.valueOf(2.0d));
                                            break;
                                        case WAIST:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(2.0d), Double.valueOf(3.0d));
                                            break;
                                        case CHEST:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(3.0d), Double.valueOf(4.0d));
                                            break;
                                        case SHOULDER:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(4.0d), Double.valueOf(5.0d));
                                            break;
                                        case HEAD:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(5.0d), Double.valueOf(6.0d));
                                            break;
                                        case HEAD_PLUS_1:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(6.0d), Double.valueOf(10.0d));
                                            break;
                                        case HEAD_PLUS_2:
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(10.0d), Double.valueOf(15.0d));
                                            break;
                                        // Open top band in feet. Its start is 15 and its end is
                                        // infinite, so the text becomes 15, the feet unit, and a
                                        // plus sign.
                                        default:
                                            double minFeet = 15.0d;
                                            range = (ClosedRange) RangesKt.rangeTo(Double.valueOf(minFeet), Double.valueOf(DoubleCompanionObject.INSTANCE.getPOSITIVE_INFINITY()));
                                            break;
                                    }
                                }
                                double from;
                                double to;
                                String unit;
                                // Only the band's start decides the unit. A band that starts below
                                // 100 cm stays in centimeters even when its end passes 100: CHEST
                                // 90-120 prints as 90-120 with the centimeter unit, while SHOULDER
                                // 120-150 becomes 1.2-1.5 with the meter unit.
                                if (unitLocale.isMetric()) {
                                    double cmValue     = ((Number) range.getStart()).doubleValue();
                                    boolean centimeter = false;
                                    if (cmValue < 100.0d) {
                                        centimeter = true;
                                    }
                                    if (centimeter) {
                                        from = ((Number) range.getStart()).doubleValue();
                                        to = ((Number) range.getEndInclusive()).doubleValue();
                                        unit = resources.getString(AppResources.StringResources.fleet_distance_unit_centimeter_abbreviation);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(unit, "resources.getString(R.st\u2026_centimeter_abbreviation)");
                                    } else {
                                        // Both ends are divided by 100 to turn centimeters into
                                        // meters. An infinite end stays infinite, so the
                                        // 450-to-infinity band yields a start of 4.5.
                                        from = ((Number) range.getStart()).doubleValue() / 100.0d;
                                        to = ((Number) range.getEndInclusive()).doubleValue() / 100.0d;
                                        unit = resources.getString(AppResources.StringResources.fleet_distance_unit_meters_abbreviation);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(unit, "resources.getString(R.st\u2026unit_meters_abbreviation)");
                                    }
                                } else {
                                    // Feet need no conversion, and the table values are used as
                                    // they are.
                                    from = ((Number) range.getStart()).doubleValue();
                                    to = ((Number) range.getEndInclusive()).doubleValue();
                                    unit = resources.getString(AppResources.StringResources.fleet_distance_unit_feets_abbreviation);
                                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(unit, "resources.getString(R.st\u2026_unit_feets_abbreviation)");
                                }
                                // The formatter uses the default locale, so the decimal separator
                                // follows it. It prints at most one fraction digit, none for a
                                // whole number, and rounds half up: 1.5 prints as 1.5 and 3.0 as
                                // 3.
                                NumberFormat nf = NumberFormat.getNumberInstance();
                                nf.setMinimumIntegerDigits(1);
                                nf.setMaximumFractionDigits(1);
                                nf.setMinimumFractionDigits(0);
                                nf.setRoundingMode(RoundingMode.HALF_UP);
                                // Starts the text with the lower bound; appending the empty string
                                // first changes nothing.
                                String sb = new StringBuilder().append("").append(nf.format(from)).toString();

                                // The dash and the upper bound are added only when the end is
                                // finite, so the open top band prints just its start.
                                if (!Double.isInfinite(to) && !Double.isNaN(to)) {
                                    sb = new StringBuilder().append(sb).append("-").append(nf.format(to)).toString();
                                }

                                // The unit text follows the numbers with no space between, as in
                                // 30-60 directly followed by the centimeter abbreviation.
                                String rangeText = new StringBuilder().append(sb).append(unit).toString();
                                // An infinite end adds the plus sign after the unit, so the metric
                                // top band reads 4.5, the meter unit, and then "+".
                                if (Double.isInfinite(to)) {
                                    rangeText = new StringBuilder().append(rangeText).append("+").toString();

                                }
                                // The label and the band are joined by a non-breaking space before
                                // the parenthesis, so a text wrap cannot split them there. For
                                // example, KNEE in metric gives the knee label followed by (30-60
                                // and the centimeter unit).
                                String label    = new StringBuilder().append(waveHeightLabel(waveHeight, resources)).append("\u00a0(").append(rangeText).append(")").toString();
                                result = label;
                            }
                        } else {

                            // GLASSY, CHOPPY and TEXTURED each have their own text.
                            if ($receiver instanceof WaveType) {
                                switch ((WaveType) $receiver) {
                                    case CHOPPY:
                                        result = resources.getString(AppResources.StringResources.wt_choppy);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wt_choppy)");
                                        break;
                                    case GLASSY:
                                        result = resources.getString(AppResources.StringResources.wt_glassy);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wt_glassy)");
                                        break;
                                    case TEXTURED:
                                        result = resources.getString(AppResources.StringResources.wt_textured);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wt_textured)");
                                        break;
                                    // Any wave type not named above shows the blown-out text.
                                    default:
                                        result = resources.getString(AppResources.StringResources.wt_blownOut);
                                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wt_blownOut)");
                                        break;
                                }
                            } else {

                                if ($receiver instanceof WindDirection) {
                                    switch ((WindDirection) $receiver) {
                                        // Off-shore and on-shore have their own texts, and every
                                        // other direction shows the side-shore text.
                                        case OFF_SHORE:
                                            result = resources.getString(AppResources.StringResources.wdr_offShore);
                                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wdr_offShore)");
                                            break;
                                        case ON_SHORE:
                                            result = resources.getString(AppResources.StringResources.wdr_onShore);
                                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wdr_onShore)");
                                            break;
                                        default:
                                            result = resources.getString(AppResources.StringResources.wdr_sideShore);
                                            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wdr_sideShore)");
                                            break;
                                    }
                                } else {

                                    if ($receiver instanceof WindSpeed) {
                                        // Five wind speeds are named here.
                                        switch ((WindSpeed) $receiver) {
                                            case CALM:
                                                result = resources.getString(AppResources.StringResources.wsp_calm);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_calm)");
                                                break;
                                            case CRAZY:
                                                result = resources.getString(AppResources.StringResources.wsp_crazy);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_crazy)");
                                                break;
                                            case FURIOUS:
                                                result = resources.getString(AppResources.StringResources.wsp_furious);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_furious)");
                                                break;
                                            case NONE:
                                                result = resources.getString(AppResources.StringResources.wsp_none);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_none)");
                                                break;
                                            case STRONG:
                                                result = resources.getString(AppResources.StringResources.wsp_strong);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_strong)");
                                                break;
                                            // Any speed not named above shows the windy text.
                                            default:
                                                result = resources.getString(AppResources.StringResources.wsp_windy);
                                                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "resources.getString(R.string.wsp_windy)");
                                                break;
                                        }
                                    } else {
                                        // Reached for a ConditionEnum subtype that matches none of
                                        // the branches above. The message carries the subtype's
                                        // simple class name, so the exception names the unhandled
                                        // type.
                                        throw new IllegalArgumentException(new StringBuilder().append("unkown condition class ").append(($receiver).getClass().getSimpleName()).toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a rating to its string resource id without resolving it, so callers can pass the id to
     * views or to getString; describe resolves it for Rating values. Any rating other than
     * AVERAGE, AWESOME and FUN gets rat_dontBother.
     */
    public static final int ratingTextRes(Rating $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        int stringRes;
        switch ($receiver) {
            case AVERAGE:
                stringRes = AppResources.StringResources.rat_average;
                break;
            case AWESOME:
                stringRes = AppResources.StringResources.rat_awesome;
                break;
            case FUN:
                stringRes = AppResources.StringResources.rat_fun;
                break;
            default:
                stringRes = AppResources.StringResources.rat_dontBother;
                break;
        }

        return stringRes;
    }

    /**
     * Icon counterpart to ratingTextRes, returning ids taken from AppResources.Dimens. It names
     * the same three ratings, and every other rating falls to ic_rating_boring. A new Rating
     * constant needs a case here, in ratingTextRes and in ratingBackgroundRes, or each default
     * absorbs it silently.
     */
    public static final int ratingIconRes(Rating $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        int iconRes;
        switch ($receiver) {
            case AVERAGE:
                iconRes = AppResources.Dimens.ic_rating_average;
                break;
            case AWESOME:
                iconRes = AppResources.Dimens.ic_rating_awesome;
                break;
            case FUN:
                iconRes = AppResources.Dimens.ic_rating_fun;
                break;
            default:
                iconRes = AppResources.Dimens.ic_rating_boring;
                break;
        }

        return iconRes;
    }

    /**
     * Background color id for each rating: AVERAGE gets sky, AWESOME sunburst and FUN palm, and
     * every other rating gets plum. Keep it in step with the text and icon mappings so that a
     * rating's color, icon and text agree.
     */
    public static final int ratingBackgroundRes(Rating $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        int colorRes;
        switch ($receiver) {
            case AVERAGE:
                colorRes = AppResources.Colors.sky;
                break;
            case AWESOME:
                colorRes = AppResources.Colors.sunburst;
                break;
            case FUN:
                colorRes = AppResources.Colors.palm;
                break;
            default:
                colorRes = AppResources.Colors.plum;
                break;
        }

        return colorRes;
    }

    /**
     * Gives the plain label for a wave height, with no numbers. describe uses it alone for FLAT
     * and as the prefix before the band for every other height. It has no null check of its own
     * and relies on describe having checked both arguments.
     */
    private static final String waveHeightLabel(WaveHeight $receiver, Resources resources) {
        String string;
        // Each case returns directly, so no result variable is carried past the switch.
        switch ($receiver) {
            case FLAT:
                string = resources.getString(AppResources.StringResources.wvh_flat);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_flat)");
                return string;
            case KNEE:
                string = resources.getString(AppResources.StringResources.wvh_knee);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_knee)");
                return string;
            case CHEST:
                string = resources.getString(AppResources.StringResources.wvh_chest);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_chest)");
                return string;
            case SHOULDER:
                string = resources.getString(AppResources.StringResources.wvh_shoulder);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_shoulder)");
                return string;
            case HEAD:
                string = resources.getString(AppResources.StringResources.wvh_head);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_head)");
                return string;
            case HEAD_PLUS_1:
                string = resources.getString(AppResources.StringResources.wvh_headPlus1);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_headPlus1)");
                return string;
            case HEAD_PLUS_2:
                string = resources.getString(AppResources.StringResources.wvh_headPlus2);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_headPlus2)");
                return string;
            case HEAD_PLUS_3:
                string = resources.getString(AppResources.StringResources.wvh_headPlus3);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_headPlus3)");
                return string;
            // WAIST has no case of its own and reaches this default, as would any constant not
            // listed above.
            default:
                string = resources.getString(AppResources.StringResources.wvh_waist);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.wvh_waist)");
                return string;
        }
    }
}
