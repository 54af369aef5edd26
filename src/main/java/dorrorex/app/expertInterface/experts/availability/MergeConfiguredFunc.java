/*
 * Third step of LoadSchedule: from the pair of the booked list and loadAvailability's list it
 * keeps the booked slots' hours not covered by the second list on the same day, in the expert's
 * zone. It then appends the second list and emits the flat list for FetchConfiguredRangeFunc.
 */
package dorrorex.app.expertInterface.experts.availability;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.Availability;
import dorrorex.app.model.entities.Expert;

import java.util.Collection;
import java.util.List;

import org.threeten.bp.ZoneId;

final class MergeConfiguredFunc<T, R> implements rx.functions.Func1<T, R> {
    final LoadSchedule loadSchedule;
    final Expert session;

    @Override
    public final Object call(Object o) {
        kotlin.Pair pair = (kotlin.Pair) o;
        List availabilities = (List) pair.component1();
        List configured = (List) pair.component2();
        Intrinsics.checkExpressionValueIsNotNull(configured, "configuredAvailabilities");
        ZoneId zoneId = org.threeten.bp.DateTimeUtils.toZoneId(this.session.timeZone);
        Intrinsics.checkExpressionValueIsNotNull(zoneId, "DateTimeUtils.toZoneId(expert.timeZone)");
        List<Availability> merged = AvailabilityFragment.mergeAvailabilities(availabilities, configured, zoneId);
        Intrinsics.checkExpressionValueIsNotNull(configured, "configuredAvailabilities");
        // merged is the new list from mergeAvailabilities, so adding to it leaves both input lists
        // as they were.
        merged.addAll((Collection) configured);
        return merged;
    }

    MergeConfiguredFunc(LoadSchedule loadSchedule, Expert session) {
        this.loadSchedule = loadSchedule;
        this.session = session;
    }
}
