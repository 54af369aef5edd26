/*
 * Pairs the merged list carried from MergeConfiguredFunc, as the first component, with the list
 * emitted by loadSchedule, as the second, in the order MergeBookedFunc reads.
 */
package dorrorex.app.expertInterface.experts.availability;

import java.util.List;

final class PairConfiguredWithList<T, R> implements rx.functions.Func1<T, R> {
    final List mergedAvailabilities;

    @Override
    public final Object call(Object o) {
        List list = (List) o;
        return new kotlin.Pair<>(this.mergedAvailabilities, list);
    }

    PairConfiguredWithList(List mergedAvailabilities) {
        this.mergedAvailabilities = mergedAvailabilities;
    }
}
