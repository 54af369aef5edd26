/*
 * Last step of LoadSchedule: it takes the pair of the list built so far and loadSchedule's list.
 * It cuts the second list's hours out of the first with mergeAvailabilities in the expert's zone,
 * appends the second list, and emits the expert with this result for loadAvailabilities.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.entities.Expert;

import java.util.Collection;
import java.util.List;

import org.threeten.bp.ZoneId;

final class MergeBookedFunc<T, R> implements rx.functions.Func1<T, R> {
    final LoadSchedule loadSchedule;
    final Expert session;

    @Override
    public final Object call(Object o) {
        kotlin.Pair pair = (kotlin.Pair) o;
        List availabilities = (List) pair.component1();
        List booked = (List) pair.component2();
        Intrinsics.checkExpressionValueIsNotNull(booked, "bookedAvailabilities");
        ZoneId zoneId = org.threeten.bp.DateTimeUtils.toZoneId(this.session.timeZone);
        Intrinsics.checkExpressionValueIsNotNull(zoneId, "DateTimeUtils.toZoneId(expert.timeZone)");
        List merged = AvailabilityFragment.mergeAvailabilities(availabilities, booked, zoneId);
        Intrinsics.checkExpressionValueIsNotNull(booked, "bookedAvailabilities");
        // Every slot of the second list is appended whole, including booked ones without a user
        // that mergeAvailabilities left out of the cutting.
        merged.addAll((Collection) booked);
        return new kotlin.Pair<>(this.session, merged);
    }

    MergeBookedFunc(LoadSchedule loadSchedule, Expert session) {
        this.loadSchedule = loadSchedule;
        this.session = session;
    }
}
