/*
 * Creates one SportItemView row per Sport item at the single-line list item height and binds the
 * sport's icon and title into it. Clicks on a row are emitted through a PublishSubject, which is
 * exposed read-only as sportObservable.
 */
package dorrorex.app.composer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import eu.callevo.fleet.list.ItemAdapter;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.model.Sport;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * An adapter implementation which displays a list of sports and publishes the one that was clicked
 */
public final class SportAdapter extends ItemAdapter {
    private final PublishSubject<Sport> sportSubject = PublishSubject.create();

    /**
     * Exposing the subject as an Observable lets callers subscribe but not emit; a PublishSubject
     * delivers only clicks made after subscribing.
     */
    final Observable<Sport> sportObservable = sportSubject;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent) {
        // The byte argument only selects SportItemView's public constructor.
        final SportItemView view = new SportItemView(parent.getContext(), (byte) 0);
        final SportViewHolder viewHolder = new SportViewHolder(view);
        viewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.material_list_item_single_height)));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final Object item, @NonNull final RecyclerView.ViewHolder viewHolder) {
        final Sport popup = (Sport) item;
        final SportViewHolder sportViewHolder = (SportViewHolder) viewHolder;

        sportViewHolder.sportView.setSport(popup);

        // Rows are recycled, so the value must be reset on every bind to keep the row's click tied
        // to the sport it currently shows.
        SubjectClickListener.Companion.attach(sportSubject, sportViewHolder.itemView).value = popup;
    }

    public static final class SportViewHolder extends RecyclerView.ViewHolder {
        final SportItemView sportView;

        public SportViewHolder(@NonNull final SportItemView sportView) {
            super(sportView);
            this.sportView = sportView;
        }
    }
}
