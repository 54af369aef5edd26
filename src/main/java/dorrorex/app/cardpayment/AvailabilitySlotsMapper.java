/*
 * Turns a list of weekly availability rules into one-hour availability slots for each calendar day
 * in a range, in the given time zone. For each day, every rule whose day set contains that day's
 * weekday adds slots from its start time up to its end time, one hour apart. On the current day,
 * no slot starts before two hours past the present hour. Overlapping rules are not merged, so two
 * rules covering the same hour give two slots.
 */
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
final class AvailabilitySlotsMapper implements Func1<List<SessionSettings.AvailabilityRange>, List<MutableAvailability>> {
    /**
     * Used to find the calendar days of from and to, and to turn each local slot time into
     * instants.
     */
    final ZoneId timeZoneId;
    final Instant from;
    /**
     * This bound is exclusive: slots are made only for days before this instant's local date. For
     * example, from Monday 10:00 to Wednesday 08:00 covers Monday and Tuesday, and two instants on
     * the same date give an empty list.
     */
    final Instant to;

    @Override
    public final List<MutableAvailability> call(List<SessionSettings.AvailabilityRange> rules) {
        List<MutableAvailability> result = new ArrayList<>();
        // Read once per call, so every day in the loop is compared against the same current hour.
        ZonedDateTime now = ZonedDateTime.now(timeZoneId);
        LocalDate today = now.toLocalDate();
        LocalDate day = LocalDate.from(from.atZone(timeZoneId));
        LocalDate lastDay = LocalDate.from(to.atZone(timeZoneId));
        for (; LocalDate.from(day).compareTo(lastDay) < 0; day = day.plusDays(1L)) {
            for (SessionSettings.AvailabilityRange rule : rules) {
                if (rule.days.contains(day.getDayOfWeek())) {
                    // Each rule's slots start here. For a rule of 09:00 to 12:00 on a day other
                    // than today, the loop below gives 09:00, 10:00 and 11:00.
                    LocalTime hour = rule.from;
                    if (day.equals(today)) {
                        // slots of today start two hours after the current hour, and not before
                        // the rule's start; none are left when that hour falls on the next day
                        int firstHour = now.get(ChronoField.HOUR_OF_DAY) + 2;
                        if (firstHour > 23) {
                            continue;
                        }
                        // Only the hour is raised and the rule's minutes are kept: a 09:30 rule
                        // checked at 10:15 starts at 12:30. A rule that already starts after
                        // firstHour is left as it is.
                        if (hour.getHour() < firstHour) {
                            hour = hour.withHour(firstHour);
                        }
                    }
                    // Slots start before rule.end only.
                    while (hour.compareTo(rule.to) < 0) {
                        LocalDateTime startOfAvailability = day.atTime(hour);
                        // The hour is advanced before the slot is stored, so the loop test and the
                        // wrap check below see the next start time.
                        hour = hour.plusHours(1L);
                        Instant end = startOfAvailability.plusHours(1L).atZone(timeZoneId).toInstant();
                        Instant start = startOfAvailability.atZone(timeZoneId).toInstant();
                        result.add(new MutableAvailability(true, end, start));
                        // LocalTime wraps at midnight. From 23:00 the next hour is 00:00, which is
                        // not after 23:00, so the loop stops here instead of starting over from
                        // 00:00 when rule.to is later.
                        if (hour.compareTo(startOfAvailability.toLocalTime()) <= 0) {
                            break;
                        }
                    }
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
