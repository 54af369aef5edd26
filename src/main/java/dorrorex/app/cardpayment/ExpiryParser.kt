/*
 * Parses free-form expiry text into a month and a year, and decides whether that month is already
 * past. Short years are widened from the current year, and isExpired treats anything missing or
 * invalid as expired.
 */
package dorrorex.app.cardpayment

import dorrorex.app.ui.extensions.emptyToNull
import org.threeten.bp.YearMonth
import java.text.SimpleDateFormat
import java.util.regex.Pattern

object ExpiryParser {
  private val DIGITS_PATTERN = Pattern.compile("[0-9]+")
  private val YEAR_FORMAT = SimpleDateFormat("yyyy")

  @JvmStatic
  fun parseExpiry(yearMonthString: String): Pair<Int?, Int?> {
    val m = DIGITS_PATTERN.matcher(yearMonthString)
    if (!m.find()) return null to null

    val monthString = m.group()?.emptyToNull()
    val month = monthString?.toIntOrNull()

    if (!m.find()) return month to null

    val maybeYear = m.group()?.emptyToNull() ?: return month to null
    // A shortened year takes its leading digits from the current year
    val year = YEAR_FORMAT.format(System.currentTimeMillis()).let {
      if (it.length > maybeYear.length) {
        // When the current year has four digits beginning with 20, "29" becomes "2029". A year of
        // four or more digits is kept as typed.
        it.substring(0, it.length - maybeYear.length) + maybeYear
      } else maybeYear
    }

    return month to year.toIntOrNull()
  }

  @JvmStatic
  fun isExpired(expiresMonth: Int?, expiresYear: Int?): Boolean {
    if (expiresMonth == null || expiresYear == null) return true

    return try {
      // The current month still counts as valid. A month outside 1..12 throws here and is reported
      // as expired.
      YearMonth.of(expiresYear, expiresMonth).isBefore(YearMonth.now())
    } catch (exception: Exception) {
      true
    }
  }
}
