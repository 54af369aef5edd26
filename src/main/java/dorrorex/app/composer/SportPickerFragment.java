/*
 * Lists four sports in a single section and returns the tapped one to the host activity as
 * RESULT_OK with the sport under the "sport" extra, then finishes that activity. The click
 * subscription is created in onViewCreated and released in onDestroyView, so no click is delivered
 * to a fragment whose view is gone.
 */
package dorrorex.app.composer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import eu.callevo.fleet.list.Section;
import eu.callevo.fleet.list.SectionedListAdapter;
import dorrorex.app.interfaces.ListContentView;
import dorrorex.app.model.Sport;
import dorrorex.app.platform.RetryKt;
import rx.Subscription;
import rx.functions.Action1;

import static dorrorex.app.interfaces.FragmentToolbarsKt.setNavigationUp;

/**
 * A simple fragment responsible for picking a sport, which is returned to the calling activity
 */
public final class SportPickerFragment extends Fragment {
    /**
     * Null until onViewCreated runs; kept so onDestroyView can unsubscribe.
     */
    @Nullable
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The byte argument only selects ListContentView's constructor overload.
        return new ListContentView(getContext(), (byte) 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reading the field into a local gives one value to null-check and use.
        final Subscription subscription = this.subscription;
        if (subscription != null) subscription.unsubscribe();
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        setNavigationUp(this, R.string.ttl_dorrorexSports);

        final SportAdapter adapter = new SportAdapter();
        subscription = RetryKt.observeOnMain(adapter.sportObservable)
                .subscribe(new Action1<Sport>() {
                    @Override
                    public void call(final Sport sport) {
                        // The enum is put as a Serializable extra, and the caller reads it back
                        // under the key "sport".
                        getActivity().setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("sport", sport));
                        getActivity().finish();
                    }
                });

        //noinspection ConstantConditions
        final RecyclerView recyclerView = (RecyclerView) getView().findViewById(android.R.id.list);
        // The RecyclerView comes from the ListContentView built in onCreateView, which is expected
        // to contain a view with id android.R.id.list.
        final SectionedListAdapter listAdapter = new SectionedListAdapter();
        // Sport items in any section are handed to SportAdapter for view creation and binding.
        listAdapter.registerViewAdapter(Sport.class, adapter);
        recyclerView.setAdapter(listAdapter);
        // The order of this list sets the on-screen order, which matches the cases
        // SportItemView.setSport accepts.
        listAdapter.setSections(Arrays.asList(new Section.Builder()
                .setItems(new ArrayList<Sport>(Arrays.asList(Sport.KITESURFING, Sport.PADDLEBOARDING, Sport.SKATEBOARDING, Sport.SURFING)))
                .build()), recyclerView);
    }
}
