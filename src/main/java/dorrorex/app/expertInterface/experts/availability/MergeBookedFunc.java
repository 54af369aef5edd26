package dorrorex.app.expertInterface.experts.availability;

import e.f.b.j_2;

import dorrorex.app.model.entities.Session;

import java.util.Collection;
import java.util.List;

import org.a.a.r;

/**
 * Last step of the load. Cuts the merged list around the related sessions, appends all of them,
 * and pairs the result with the expert so the grid can draw in the expert's time zone.
 */
final class MergeBookedFunc<T, R> implements i.c.g_2<T, R> {
    final LoadSchedule loadSchedule;
    final Session session;

    @Override
    public final Object call(Object o) {
        e.f_2 pair = (e.f_2) o;
        List availabilities = (List) pair.component1();
        List booked = (List) pair.component2();
        j_2.a(booked, "bookedAvailabilities");
        r zoneId = org.a.a.c_2.a(this.session.timeZone);
        j_2.a(zoneId, "DateTimeUtils.toZoneId(expert.timeZone)");
        List merged = AvailabilityFragment.mergeAvailabilities(availabilities, booked, zoneId);
        j_2.a(booked, "bookedAvailabilities");
        merged.addAll((Collection) booked);
        return new e.f_2<>(this.session, merged);
    }

    MergeBookedFunc(LoadSchedule loadSchedule, Session session) {
        this.loadSchedule = loadSchedule;
        this.session = session;
    }
}
