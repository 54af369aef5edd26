package dorrorex.app.cardpayment;

import dorrorex.app.model.MutableAvailability;
import dorrorex.app.model.datastructures.SessionSettings;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoField;

import rx.functions.Func1;

/**
 * Expands the weekly availability rules into one-hour slots for every day between two instants.
 */
final class AvailabilitySlotsMapper implements Func1<List<SessionSettings.WeeklyAvailability>, List<MutableAvailability>> {
    final ZoneId timeZoneId;
    final Instant from;
    final Instant to;

    @Override
    public final List<MutableAvailability> call(List<SessionSettings.WeeklyAvailability> rules) {
        List<MutableAvailability> result = new ArrayList<>();
        // Days are taken in the expert's zone, not the device's, so slot boundaries match the
        // expert's calendar.
        ZonedDateTime now = ZonedDateTime.now(timeZoneId);
        LocalDate today = now.toLocalDate();
        LocalDate day = LocalDate.from(from.atZone(timeZoneId));
        LocalDate lastDay = LocalDate.from(to.atZone(timeZoneId));
        // The last day is excluded; from and to on the same local day produce no slots.
        for (; LocalDate.from(day).compareTo(lastDay) < 0; day = day.plusDays(1L)) {
            for (SessionSettings.WeeklyAvailability rule : rules) {
                if (rule.days.contains(day.getDayOfWeek())) {
                    LocalTime hour = rule.start;
                    if (day.equals(today)) {
                        // slots of today start two hours after the current hour
                        hour = hour.withHour(now.get(ChronoField.HOUR_OF_DAY)).plusHours(2L);
                    }
                    // A do-while always adds at least one slot, even when the start is at or past
                    // rule.end.
                    do {
                        LocalDateTime startOfAvailability = day.atTime(hour);
                        hour = hour.plusHours(1L);
                        Instant end = day.atTime(hour).atZone(timeZoneId).toInstant();
                        Instant start = startOfAvailability.atZone(timeZoneId).toInstant();
                        // The constructor takes end before start.
                        result.add(new MutableAvailability(true, end, start));
                    } while (hour.compareTo(rule.end) < 0);
                }
            }
        }
        return result;
    }

    AvailabilitySlotsMapper(ZoneId timeZoneId, Instant from, Instant to) {
        this.timeZoneId = timeZoneId;
        this.from = from;
        this.to = to;
    }
}
