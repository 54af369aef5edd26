/*
 * Sums vertical scroll deltas into a public offset and keeps an at-top flag that drives a
 * PublishSubject.
 */
package dorrorex.app.interfaces;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import rx.subjects.PublishSubject;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    /**
     * Running sum of every dy received; a value of 0 or less counts as the top.
     */
    public int scrollOffset;

    /**
     * Starts false, so the first scroll that leaves the offset at 0 or below, e.g. 0 + (-5) = -5,
     * emits true.
     */
    private boolean atTop;

    private final PublishSubject<Boolean> atTopSubject;

    public ScrollVisibilityListener() {
        PublishSubject<Boolean> publishSubjectCreate = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(publishSubjectCreate, "PublishSubject.create()");

        this.atTopSubject = publishSubjectCreate;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    // Emits only when the list moves onto or away from its top.
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        this.scrollOffset += dy;

        boolean atTopNew = this.scrollOffset <= 0;
        if (this.atTop != atTopNew) {
            this.atTop = atTopNew;
            this.atTopSubject.onNext(atTopNew);
        }
    }
}
