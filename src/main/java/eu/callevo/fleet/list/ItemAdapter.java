/*
 * Creates and binds RecyclerView view holders for items of type T within a list. Subclasses may
 * supply a section header decorator, but by default there is none.
 */
package eu.callevo.fleet.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> {
  @Nullable
  public ItemDecorator getSectionHeader() {
    return null;
  }

  @NonNull
  public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

  public abstract void onBindViewHolder(@NonNull T item, @NonNull VH viewHolder);
}
