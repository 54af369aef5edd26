package dorrorex.app.expertInterface.experts.availability;

import e.f.b.j_2;

import dorrorex.app.model.entities.Session;
import dorrorex.app.platform.ExpertService;

import org.a.a.d.l;
import org.a.a.u;

// Loads one month of availabilities, starting now in the expert's time zone.
final class LoadSchedule<T, R> implements i.c.g_2 {
    final AvailabilityFragment fragment;
    final ExpertService service;

    @Override
    public final Object call(Object o) {
        Session expert = (Session) o;
        // The window runs from now to one month later in the expert's zone. The same two instants
        // bound all three loads, so every source covers the same range.
        u from = u.now(org.a.a.c_2.a(expert.timeZone));
        u to = from.plus(1L, (l) org.a.a.d.b_2.MONTHS);
        ExpertService expertService = this.service;
        j_2.a(expert, "expert");
        org.a.a.f_2 fromInstant = from.toInstant();
        j_2.a(fromInstant, "from.toInstant()");
        org.a.a.f_2 toInstant = to.toInstant();
        j_2.a(toInstant, "to.toInstant()");
        // Past sessions are cut around configured availabilities, and that result is then cut
        // around related sessions. Later sources win where they overlap, and the final emission is
        // (expert, list).
        return expertService.loadPastSessions(expert, fromInstant, toInstant)
                .b((i.c.g_2) new FetchBookedRangeFunc(this, expert, from, to))
                .c((i.c.g_2) new MergeConfiguredFunc(this, expert))
                .b((i.c.g_2) new FetchConfiguredRangeFunc(this, expert, from, to))
                .c((i.c.g_2) new MergeBookedFunc(this, expert));
    }

    LoadSchedule(AvailabilityFragment fragment, ExpertService service) {
        this.fragment = fragment;
        this.service = service;
    }
}
