/*
 * Turns a distance in meters into short display text in metric or imperial units. Below 1000
 * meters or feet, it rounds to a multiple of 50 in the small unit. From 1000 up, it switches to
 * kilometers or miles and picks the number format's argument from the size band. Exactly one large
 * unit uses the singular unit name.
 */
package eu.callevo.fleet.view.format;

import android.content.res.Resources;
import android.support.annotation.Nullable;

import eu.callevo.fleet.format.NumberFormats;
import eu.callevo.fleet.units.Distance;
import eu.callevo.fleet.units.DistanceUnit;
import eu.callevo.fleet.units.TextLength;
import eu.callevo.fleet.units.UnitConverter;
import eu.callevo.fleet.units.UnitFormatter;

import java.text.NumberFormat;
import java.util.Locale;

public final class DistanceFormatter {
    /**
     * d is in meters, as both Distance.of and convertFromMeters read it. When rounding gives zero
     * steps, fallback replaces the text, and metric picks the unit pair.
     */
    public static String format(Resources resources, double d, @Nullable String fallback, boolean metric) {
        if (d < 0.0d) {
            return "?";
        }
        // 1 for distances of 1000 small units or more and at most 10 large units, else 0
        int i = 0;
        boolean midRange = false;
        // Values over 10 km (10 mi) get no decimals, as do values below 1000 m (1000 ft).
        if (!(Distance.of(Double.valueOf(d)).valueIn(metric ? DistanceUnit.KILOMETERS : DistanceUnit.MILES) > 10.0d)) {
            // midRange holds only at no more than 10 large units and at least 1000 small units,
            // e.g. 2500 m gives i 1, while 800 m and 12 km leave i at 0.
            midRange = Distance.of(Double.valueOf(d)).valueIn(metric ? DistanceUnit.METERS : DistanceUnit.FEET) >= 1000.0d;
        }
        String result;
        if (midRange) {
            i = 1;
        }
        if (d < 0.0d) {
            result = "?";
        } else {
            TextLength textLength = TextLength.SHORT;
            // Every branch below uses this format, so i must be settled before this line.
            NumberFormat format = NumberFormats.getFormat(i, Locale.getDefault());
            DistanceUnit largeUnit = DistanceUnit.MILES;
            DistanceUnit smallUnit = DistanceUnit.FEET;
            if (metric) {
                largeUnit = DistanceUnit.KILOMETERS;
                smallUnit = DistanceUnit.METERS;
            }
            double converted = UnitConverter.convertFromMeters(d, smallUnit);
            String text;
            // This is the same 1000 small-unit boundary that midRange uses, so this branch always
            // formats with i equal to 0.
            if (converted < 1000.0d) {
                // Round to the nearest multiple of 50
                int steps = (int) ((converted + 25.0d) / 50.0d);
                // Adding 25 before the truncating division rounds to the nearest step, e.g. 320 m
                // gives 6 steps, or 300 m, and 975 m gives 20 steps, or 1000 m. Anything under 25
                // gives 0 steps, and then a non-null fallback is used.
                if (steps != 0 || fallback == null) {
                    int rounded = steps * 50;
                    text = format.format((long) rounded);
                    // rounded is a multiple of 50, so it never equals 1 and the plural unit text
                    // is always requested here.
                    result = UnitFormatter.formatUnit(resources, smallUnit, textLength, rounded != 1);
                    result = String.format("%s %s", new Object[]{text, result});
                } else {
                    result = fallback;
                }
            } else {
                converted = UnitConverter.convertFromMeters(d, largeUnit);
                // From 10 large units up, the number and the plural unit are joined directly, e.g.
                // 15000 m becomes 15 km before formatting.
                if (converted >= 10.0d) {
                    text = format.format(converted);
                    result = UnitFormatter.formatUnit(resources, largeUnit, textLength, true);
                    result = String.format("%s %s", new Object[]{text, result});
                } else {
                    text = String.format("%s %s", new Object[]{format.format(converted), UnitFormatter.formatUnit(resources, largeUnit, textLength, true)});
                    // The match is on the literal text "1.0 ", so it fires only when the format
                    // writes a period decimal separator. The number is then replaced by 1 with the
                    // singular unit text, e.g. 1000 m in metric.
                    if (text.startsWith("1.0 ")) {
                        result = "1 " + UnitFormatter.formatUnit(resources, largeUnit, textLength, false);
                    } else if (text.contains(".0 ")) {
                        result = String.format("%s %s", new Object[]{format.format(converted), UnitFormatter.formatUnit(resources, largeUnit, textLength, true)});
                    } else {
                        result = text;
                    }
                }
            }
        }
        return result;
    }
}
