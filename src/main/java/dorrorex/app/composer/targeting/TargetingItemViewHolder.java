/*
 * Holds a SpotItemView row for TargetingMappingAdapter, typed so binding can reach its edit
 * button.
 */
package dorrorex.app.composer.targeting;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.composer.SpotItemView;

public final class TargetingItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The same view passed to super, stored as its own type.
     */
    final SpotItemView itemView;

    public TargetingItemViewHolder(SpotItemView targetingItemView) {
        super(targetingItemView);
        Intrinsics.checkParameterIsNotNull(targetingItemView, "targetingItemView");
        this.itemView = targetingItemView;
    }
}
