/*
 * Posted by MediaComposerView.bind to recompute the current page and redraw the overlay once the
 * new pages are in place.
 */
package dorrorex.app.composer;

import android.support.v7.widget.RecyclerView;

final class ScrollToCenterTask implements Runnable {
   final MediaComposerView composerView;

   @Override
   public final void run() {
      MediaComposerView.ScrollTracker tracker = MediaComposerView.getScrollListener(this.composerView);
      tracker.updateCurrentPosition();
      // An offset equal to the recycler width lines the overlay's right edge up with the
      // recycler's right edge.
      tracker.scrollOffset = MediaComposerView.getRecyclerView(this.composerView).getMeasuredWidth();
      tracker.layoutOverlay((RecyclerView)MediaComposerView.getRecyclerView(this.composerView));
      tracker.pushStateToOverlay();
   }

   ScrollToCenterTask(MediaComposerView composerView) {
      this.composerView = composerView;
   }
}
