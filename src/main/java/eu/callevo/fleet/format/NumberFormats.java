/*
 * Hands out NumberFormat instances set to a given maximum number of fraction digits and a locale.
 * It caches one ThreadLocal per decimals/locale pair, so each thread reuses its own instance,
 * since a NumberFormat must not be shared between threads.
 */
package eu.callevo.fleet.format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class NumberFormats {

   private static final Map<Integer, Map<Integer, ThreadLocal<NumberFormat>>> cache = new HashMap();
   private static final Map<String, ThreadLocal<NumberFormat>> namedFormats = new HashMap<>();

   public static NumberFormat getFormat(final int decimals, final Locale locale) {
      Map map;
      // Formats are grouped by decimals, then keyed by locale within each group.
      if (!cache.containsKey(decimals)) {
         map = new HashMap();
         cache.put(decimals, map);
      } else {
         map = cache.get(decimals);
      }

      ThreadLocal threadLocal = (ThreadLocal) map.get(locale);
      if (threadLocal == null) {
         threadLocal = new ThreadLocal() {

            @Override
            protected NumberFormat initialValue() {
               // The locale is captured per cache entry, one entry for each decimals and locale pair.
               final NumberFormat format = DecimalFormat.getInstance(locale);
               // HALF_UP replaces DecimalFormat's default HALF_EVEN: with decimals 0, 2.5 formats
               // as "3" rather than "2".
               format.setRoundingMode(RoundingMode.HALF_UP);
               // A minimum of 0 drops trailing zeros: with decimals 2, 3.10 formats as "3.1" and
               // 4.0 as "4".
               format.setMinimumFractionDigits(0);
               format.setMaximumFractionDigits(decimals);
               return format;
            }
         };
         map.put(locale, threadLocal);
      }

      return (NumberFormat) threadLocal.get();
   }
}
