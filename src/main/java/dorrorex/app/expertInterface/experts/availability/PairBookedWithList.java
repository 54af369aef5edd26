package dorrorex.app.expertInterface.experts.availability;

import java.util.List;

/**
 * The earlier list goes first and the freshly loaded list second; the merge steps depend on this
 * order.
 */
final class PairBookedWithList<T, R> implements i.c.g_2<T, R> {
    final List pastSessions;

    @Override
    public final Object call(Object o) {
        List list = (List) o;
        return new e.f_2<>(this.pastSessions, list);
    }

    PairBookedWithList(List pastSessions) {
        this.pastSessions = pastSessions;
    }
}
