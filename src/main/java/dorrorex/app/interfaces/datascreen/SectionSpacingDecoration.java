/*
 * Item offsets listener that adds keyline spacing around list rows. Views currently attached by
 * the fragment's error section cache get space above and below, CardView rows get space only
 * below, and every other view is left as passed in.
 */
package dorrorex.app.interfaces.datascreen;

import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.callevo.fleet.list.ItemOffsetsListener;
import dorrorex.app.interfaces.Resources2;
import kotlin.jvm.internal.Intrinsics;

public final class SectionSpacingDecoration implements ItemOffsetsListener {
    private final DataScreenFragment fragment;
    private final int keyline;

    public SectionSpacingDecoration(DataScreenFragment dataScreenFragment) {
        Intrinsics.checkParameterIsNotNull(dataScreenFragment, "dataScreenFragment");
        this.fragment = dataScreenFragment;
        // One keyline, read from the fragment's resources once at construction.
        this.keyline = this.fragment.getResources().getDimensionPixelSize(Resources2.Dimens.material_keyline_1);
    }

    @Override
    public final void onItemOffsets(Rect rect, View view, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(rect, "bounds");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        DataScreenFragment dataScreenFragment = this.fragment;
        SectionCache errorSectionCache = dataScreenFragment.errorSectionCache;
        // The cache is a late-initialized property of the fragment, and reading it before it is
        // set throws, so offsets must only be requested after the fragment has assigned it.
        if (errorSectionCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("errorSectionCache");
        }
        // Error section views are spaced on both sides, cards only below.
        if (errorSectionCache.getAttachedViews().contains(view)) {
            rect.top = this.keyline;
            rect.bottom = this.keyline;
        } else if (view instanceof CardView) {
            rect.bottom = this.keyline;
        }
    }
}
