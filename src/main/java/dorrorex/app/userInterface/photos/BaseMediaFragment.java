/*
 * Shows images in a three-column grid on top of the shared data-screen list, with subclasses
 * supplying the data. onViewCreated builds a PhotoGridAdapter, registers it as the binder for
 * Image items and subscribes to its click stream. Each click saves a one-item list holding the
 * clicked image to the toolbar host's item source. The subscription lives from onViewCreated until
 * onDestroyView, which releases it.
 */
package dorrorex.app.userInterface.photos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.SectionedListAdapter;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.ItemSource;
import dorrorex.app.interfaces.datascreen.DataScreenFragment;
import dorrorex.app.interfaces.datascreen.SwipeRefreshKt;
import dorrorex.app.model.entities.Image;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.userInterface.UserResources;
import dorrorex.app.o.extensions.ContextKt;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseMediaFragment extends DataScreenFragment {
    /**
     * Stays null until onViewCreated runs, which is why onDestroyView checks it before
     * unsubscribing.
     */
    private Subscription subscription;

    @Override
    public final RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // Views span the whole row, photos take one of three columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Full-width entries are the View items in the list and take all 3 spans, while
                // anything else takes 1. For example, a header View at position 0 fills the row
                // and the next three Image items share the row below.
                return getDataSource(BaseMediaFragment.this).getItem(position) instanceof View ? 3 : 1;
            }
        });
        return layoutManager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundColor(ContextKt.getColorRes(view.getContext(), android.R.color.white));

        PhotoGridAdapter imageAdapter = new PhotoGridAdapter(this);

        Observable<Image> photoClicked = imageAdapter.photoClicked;
        // onBackpressureDrop discards clicks that arrive while the subscriber cannot accept more,
        // so fast repeated taps are dropped instead of buffered.
        subscription = RetryKt.observeOnMain(photoClicked.onBackpressureDrop())
                .subscribe(new Action1() {
                    @Override
                    public final void call(Object obj) {
                        Image media = (Image) obj;
                        ItemSource itemSource = FragmentToolbarsKt.getToolbarHost(BaseMediaFragment.this).getItemSource();
                        FragmentActivity activity = BaseMediaFragment.this.getActivity();
                        // getActivity() is null once the fragment is detached, so a click
                        // delivered then throws here instead of saving.
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
                        // A single-element list with index 0 makes the clicked image both the only
                        // entry and the selected one.
                        itemSource.saveAt((Context) activity, CollectionsKt.listOf(media), 0);
                    }
                });

        registerItemBinders(CollectionsKt.listOf(new Pair<>(Image.class, imageAdapter)));

        // getArguments() must be non-null, or this throws. A missing "title" key falls back to the
        // default photos title with up navigation.
        String title = getArguments().getString("title");
        if (title != null) {
            FragmentToolbarsKt.setToolbarTitle(this, title);
        } else {
            FragmentToolbarsKt.setNavigationUp(this, UserResources.StringResources.ttl_photos);
        }

        SwipeRefreshKt.setupScrollListener(this);
        SwipeRefreshKt.setupSwipeRefresh(this);
    }

    /**
     * Static accessor that lets the anonymous span lookup reach the fragment's list adapter.
     */
    public static final SectionedListAdapter getDataSource(BaseMediaFragment baseMediaFragment) {
        return baseMediaFragment.getListAdapter();
    }
}
