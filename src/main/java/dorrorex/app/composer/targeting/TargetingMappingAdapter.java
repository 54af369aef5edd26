/*
 * Lists TargetingItemCategoryMapping entries as SpotItemView rows and exposes two tap streams.
 * Taps on the whole row feed itemSelectEvents, and taps on the row's edit button feed editEvents.
 * Views are created in onCreateViewHolder. Each bind relinks both listeners to the current
 * mapping, then draws the item through SpotItemView.bindItem with the supplied Glide
 * RequestManager.
 */
package dorrorex.app.composer.targeting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.ItemAdapter;

import dorrorex.app.composer.R;
import dorrorex.app.composer.SpotItemView;
import dorrorex.app.interfaces.SubjectClickListener;
import dorrorex.app.o.extensions.ContextKt;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class TargetingMappingAdapter extends ItemAdapter {
    /**
     * Observable views of the two subjects, so subscribers cannot emit into them.
     */
    final Observable<TargetingItemCategoryMapping> editEvents;
    final Observable<TargetingItemCategoryMapping> itemSelectEvents;
    private final PublishSubject<TargetingItemCategoryMapping> editSubject;
    private final PublishSubject<TargetingItemCategoryMapping> itemSelectSubject;
    private final RequestManager requestManager;

    public TargetingMappingAdapter(Fragment fragment, RequestManager requestManager) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(requestManager, "requestManager");
        this.requestManager = requestManager;

        PublishSubject<TargetingItemCategoryMapping> itemSelectSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(itemSelectSubject, "PublishSubject.create()");
        this.itemSelectSubject = itemSelectSubject;
        this.itemSelectEvents = itemSelectSubject;

        // Despite its local name, this subject backs the edit-button stream.
        PublishSubject<TargetingItemCategoryMapping> selectSubject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(selectSubject, "PublishSubject.create()");
        this.editSubject = selectSubject;
        this.editEvents = selectSubject;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
        SpotItemView targetingItemView = new SpotItemView(context);
        // The theme's selectable background gives the row touch feedback.
        targetingItemView.setBackground(ContextKt.getThemeDrawable(parent.getContext(), R.attr.selectableItemBackground));
        return new TargetingItemViewHolder(targetingItemView);
    }

    @Override
    public final void onBindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
        TargetingItemCategoryMapping maping = (TargetingItemCategoryMapping) item;
        TargetingItemViewHolder targetingItemViewHolder = (TargetingItemViewHolder) viewHolder;
        Intrinsics.checkParameterIsNotNull(maping, "maping");
        Intrinsics.checkParameterIsNotNull(targetingItemViewHolder, "viewHolder");

        SubjectClickListener.Companion companion = SubjectClickListener.Companion;

        // Both listeners get the same mapping, so a row tap and an edit tap name the same entry,
        // and each bind overwrites the value left by a recycled view.
        companion.attach(itemSelectSubject, targetingItemViewHolder.itemView).value = maping;
        companion.attach(editSubject, targetingItemViewHolder.itemView.getEditButton()).value = maping;

        // Only the mapping's item is drawn; its category is not passed to the view.
        SpotItemView.bindItem(targetingItemViewHolder.itemView, maping.item, requestManager);
    }
}
