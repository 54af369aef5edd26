/*
 * Second step of LoadSchedule: it receives the list from loadBookedAvailability, asks
 * ExpertService.loadAvailability for the same expert and from-to range, and emits a pair of the
 * earlier list and the new one for MergeConfiguredFunc.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.ExpertService;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

final class FetchBookedRangeFunc<T, R> implements rx.functions.Func1 {
    final LoadSchedule loadSchedule;
    final Expert session;
    final ZonedDateTime from;
    final ZonedDateTime to;

    @Override
    public final Object call(Object o) {
        List availabilities = (List) o;
        ExpertService service = this.loadSchedule.service;
        Expert expert = this.session;
        Intrinsics.checkExpressionValueIsNotNull(expert, "expert");
        org.threeten.bp.Instant fromInstant = this.from.toInstant();
        Intrinsics.checkExpressionValueIsNotNull(fromInstant, "from.toInstant()");
        org.threeten.bp.Instant toInstant = this.to.toInstant();
        Intrinsics.checkExpressionValueIsNotNull(toInstant, "to.toInstant()");
        // The instants come from the same from and to that LoadSchedule used, so both requests
        // cover one window; PairBookedWithList holds the earlier list until the new list arrives.
        return service.loadAvailability(expert, fromInstant, toInstant)
                .map((rx.functions.Func1) new PairBookedWithList(availabilities));
    }

    FetchBookedRangeFunc(LoadSchedule loadSchedule, Expert session, ZonedDateTime from, ZonedDateTime to) {
        this.loadSchedule = loadSchedule;
        this.session = session;
        this.from = from;
        this.to = to;
    }
}
