/*
 * Pairs the list held from the earlier stage, as component1, with the list the next request emits,
 * as component2, in the order that MergeConfiguredFunc reads.
 */
package dorrorex.app.expertInterface.experts.availability;

import java.util.List;

final class PairBookedWithList<T, R> implements rx.functions.Func1<T, R> {
    final List pastSessions;

    @Override
    public final Object call(Object o) {
        List list = (List) o;
        return new kotlin.Pair<>(this.pastSessions, list);
    }

    PairBookedWithList(List pastSessions) {
        this.pastSessions = pastSessions;
    }
}
