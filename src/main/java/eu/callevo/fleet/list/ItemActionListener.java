/*
 * Callbacks for selecting or dragging an item, addressed by section and position within a
 * SectionedListAdapter.
 */
package eu.callevo.fleet.list;

import android.support.annotation.NonNull;

public interface ItemActionListener {
  boolean onItemSelected(@NonNull SectionedListAdapter adapter, int fromSection, int fromPosition);

  boolean onItemDragged(@NonNull SectionedListAdapter adapter, int fromSection, int fromPosition, int toSection);
}
