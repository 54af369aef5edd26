package dorrorex.app.expertInterface.experts.availability;

import e.f.b.j_2;

import dorrorex.app.model.entities.Session;
import dorrorex.app.platform.ExpertService;

import java.util.List;

import org.a.a.u;

/**
 * Takes the merged list, loads related sessions for the same window and emits (merged, related).
 * MergeBookedFunc then cuts the merged list around the related sessions.
 */
final class FetchConfiguredRangeFunc<T, R> implements i.c.g_2 {
    final LoadSchedule loadSchedule;
    final Session session;
    final u from;
    final u to;

    @Override
    public final Object call(Object o) {
        List availabilities = (List) o;
        ExpertService service = this.loadSchedule.service;
        Session expert = this.session;
        j_2.a(expert, "expert");
        org.a.a.f_2 fromInstant = this.from.toInstant();
        j_2.a(fromInstant, "from.toInstant()");
        org.a.a.f_2 toInstant = this.to.toInstant();
        j_2.a(toInstant, "to.toInstant()");
        return service.loadRelatedSessions(expert, fromInstant, toInstant)
                .c((i.c.g_2) new PairConfiguredWithList(availabilities));
    }

    FetchConfiguredRangeFunc(LoadSchedule loadSchedule, Session session, u from, u to) {
        this.loadSchedule = loadSchedule;
        this.session = session;
        this.from = from;
        this.to = to;
    }
}
