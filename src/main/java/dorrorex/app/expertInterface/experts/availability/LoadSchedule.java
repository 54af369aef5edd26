/*
 * Builds the whole schedule load for one expert as a chain of requests. The booked list from
 * loadBookedAvailability is merged with loadAvailability's list through FetchBookedRangeFunc and
 * MergeConfiguredFunc. That result is then merged with loadSchedule's list through
 * FetchConfiguredRangeFunc and MergeBookedFunc, ending in a pair of the expert and the final list.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.ExpertService;

import org.threeten.bp.temporal.TemporalUnit;
import org.threeten.bp.ZonedDateTime;

// Loads one month of availabilities, starting now in the expert's time zone.
final class LoadSchedule<T, R> implements rx.functions.Func1 {
    final AvailabilityFragment fragment;
    final ExpertService service;

    @Override
    public final Object call(Object o) {
        Expert expert = (Expert) o;
        ZonedDateTime from = ZonedDateTime.now(org.threeten.bp.DateTimeUtils.toZoneId(expert.timeZone));
        // The end keeps the local time of day; threeten clamps the day of the month when the next
        // month is shorter.
        ZonedDateTime to = from.plus(1L, (TemporalUnit) org.threeten.bp.temporal.ChronoUnit.MONTHS);
        ExpertService expertService = this.service;
        Intrinsics.checkExpressionValueIsNotNull(expert, "expert");
        org.threeten.bp.Instant fromInstant = from.toInstant();
        Intrinsics.checkExpressionValueIsNotNull(fromInstant, "from.toInstant()");
        org.threeten.bp.Instant toInstant = to.toInstant();
        Intrinsics.checkExpressionValueIsNotNull(toInstant, "to.toInstant()");
        // Each later step reuses the same from and to, so all three requests cover one window and
        // each starts only after the previous one emits.
        return expertService.loadBookedAvailability(expert, fromInstant, toInstant)
                .flatMap((rx.functions.Func1) new FetchBookedRangeFunc(this, expert, from, to))
                .map((rx.functions.Func1) new MergeConfiguredFunc(this, expert))
                .flatMap((rx.functions.Func1) new FetchConfiguredRangeFunc(this, expert, from, to))
                .map((rx.functions.Func1) new MergeBookedFunc(this, expert));
    }

    LoadSchedule(AvailabilityFragment fragment, ExpertService service) {
        this.fragment = fragment;
        this.service = service;
    }
}
