/*
 * Spaces grid cells using the post_keyline_1 dimension: the full spacing above each cell and half
 * of it on each side. It draws nothing. A spacing of 16 px gives top 16, left 8 and right 8. An
 * odd 15 px gives 7 per side, because the halves use integer division.
 */
package dorrorex.app.userInterface.photos;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.list.ItemDecorator;
import eu.callevo.fleet.list.SectionPosition;

import dorrorex.app.userInterface.UserResources;

public final class SpacingDecoration implements ItemDecorator {
    final Fragment fragment;
    private final int spacing;

    SpacingDecoration(Fragment fragment) {
        this.fragment = fragment;
        // The dimension is resolved once here, so the fragment must already be attached when the
        // adapter is built.
        this.spacing = this.fragment.getResources().getDimensionPixelSize(UserResources.DimenResources.post_keyline_1);
    }

    @Override
    public final void getOffsets(Rect bounds, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(bounds, "bounds");
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        bounds.top = this.spacing;
        bounds.left = this.spacing / 2;
        // bounds.bottom is left unchanged, so vertical gaps come only from each cell's top offset.
        bounds.right = this.spacing / 2;
    }

    @Override
    public final void drawDecoration(Canvas canvas, Rect bounds, boolean isFirst, boolean isLast, SectionPosition sectionPosition, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(bounds, "bounds");
    }
}
