/*
 * Describes an instant as today, yesterday, a number of days ago, or an English month and year.
 * Calendar days are compared in the system default zone.
 */
package dorrorex.app.interfaces

import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.temporal.ChronoUnit

object RelativeDates {
    private val weekdayFormat = SimpleDateFormat("EEE", Locale.ENGLISH)
    private val shortDateFormat = SimpleDateFormat("MMM d", Locale.ENGLISH)
    private val dateWithYearFormat = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
    private val monthYearFormat = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)

    /**
     * An instant three days back gives diffDays 3 and the days-ago template with "3"; seven or
     * more days back gives the full month name and four-digit year.
     */
    fun describeDay(instant: Instant, resources: Resources): String {
        val today = LocalDate.now()

        val date = instant.atZone(ZoneId.systemDefault()).toLocalDate()

        return when {

            // The today and yesterday labels are lowercased in the device locale.
            today == date -> resources.getString(AppResources.StringResources.txt_today).lowercase(Locale.getDefault())

            date == today.minus(Period.ofDays(1)) -> resources.getString(AppResources.StringResources.txt_yesterday).lowercase(Locale.getDefault())

            else -> {
                val diffDays = ChronoUnit.DAYS.between(date, today)

                if (diffDays < 7)
                    resources.getString(AppResources.StringResources.tpl_days_ago, diffDays.toString())
                else {
                    // Dates a week or more back show only the month and year, formatted from that
                    // date's midnight in the same zone the format uses.
                    monthYearFormat.format(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                }
            }

        }
    }
}
