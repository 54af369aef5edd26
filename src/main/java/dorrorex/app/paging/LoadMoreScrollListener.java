/*
 * Emits a signal on loadMore whenever a scroll leaves the last laid-out child within three
 * positions of the adapter's end. onScrolled maps that child to an adapter position and pushes a
 * null item through a private subject; subscribers get only its read-only observable view.
 */
package dorrorex.app.paging;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.subjects.PublishSubject;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView.Adapter<?> adapter;
    private final PublishSubject<Void> loadMoreSubject;
    public final Observable<Void> loadMore;
    private final int threshold;

    public LoadMoreScrollListener(RecyclerView.Adapter<?> adapter) {
        // Example: with 20 items, any scroll that lays out position 17 or later fires, and it
        // fires again on every further scroll callback, not once.
        this.threshold = 3;
        this.adapter = adapter;
        PublishSubject<Void> loadMoreSubject = PublishSubject.create();
        this.loadMoreSubject = loadMoreSubject;
        Observable<Void> loadMore = this.loadMoreSubject.asObservable();

        this.loadMore = loadMore;
    }

    /**
     * marker is ignored; this delegates to the adapter-only constructor.
     */
    public LoadMoreScrollListener(RecyclerView.Adapter adapter, byte marker) {
        this(adapter);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Ask for more items once the last laid out child is within the threshold of the end.
        int lastItem = layoutManager.getChildCount() - 1;
        View lastView = layoutManager.getChildAt(lastItem);
        // The null check covers the case where no last child is found.
        if (lastView != null) {
            int lastPosition = layoutManager.getPosition(lastView);
            if (lastPosition >= this.adapter.getItemCount() - this.threshold) {
                this.loadMoreSubject.onNext(null);
            }
        }
    }
}
