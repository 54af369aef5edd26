package dorrorex.app.feed2;

import android.support.v7.widget.GridLayoutManager;

// Every third item spans both rows; the two before it share a column.
public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
  GridSpanLookup() {
    super();
  }

  @Override public final int getSpanSize(int position) {
    return position % 3 == 2 ? 2 : 1;
  }

  @Override public final int getSpanIndex(int position, int spanCount) {
    // The item after a group start goes into the second row, the others into the first.
    return position % 3 == 1 ? 1 : 0;
  }

  @Override public final int getSpanGroupIndex(int position, int spanCount) {
    // Returns 0 or 1 for the usual span count of 2, not a true group index.
    return position % spanCount;
  }
}
