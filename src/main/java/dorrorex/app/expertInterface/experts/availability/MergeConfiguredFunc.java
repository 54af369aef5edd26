package dorrorex.app.expertInterface.experts.availability;

import e.f.b.j_2;

import dorrorex.app.model.Availability;
import dorrorex.app.model.entities.Session;

import java.util.Collection;
import java.util.List;

import org.a.a.r;

/**
 * Cuts past sessions around configured availabilities, then appends every configured entry,
 * including booked ones without a user that took no part in the cutting. Emits a plain list for
 * the next load.
 */
final class MergeConfiguredFunc<T, R> implements i.c.g_2<T, R> {
    final LoadSchedule loadSchedule;
    final Session session;

    @Override
    public final Object call(Object o) {
        e.f_2 pair = (e.f_2) o;
        List availabilities = (List) pair.component1();
        List configured = (List) pair.component2();
        j_2.a(configured, "configuredAvailabilities");
        r zoneId = org.a.a.c_2.a(this.session.timeZone);
        j_2.a(zoneId, "DateTimeUtils.toZoneId(expert.timeZone)");
        List<Availability> merged = AvailabilityFragment.mergeAvailabilities(availabilities, configured, zoneId);
        j_2.a(configured, "configuredAvailabilities");
        merged.addAll((Collection) configured);
        return merged;
    }

    MergeConfiguredFunc(LoadSchedule loadSchedule, Session session) {
        this.loadSchedule = loadSchedule;
        this.session = session;
    }
}
