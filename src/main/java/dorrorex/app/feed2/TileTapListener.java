/*
 * View click listener that forwards its fixed WidgetIntent to the TileLayout's onIntentTriggered
 * callback every time it fires, whatever view triggered it.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.style.WidgetIntent;

final class TileTapListener implements View.OnClickListener {
   final TileLayout this$0;
   final WidgetIntent $intent;

   @Override
   public final void onClick(View view) {
      TileLayout.getOnIntentTriggered(this.this$0).invoke(this.$intent);
   }

   TileTapListener(TileLayout layout, WidgetIntent intent) {
      this.this$0 = layout;
      this.$intent = intent;
   }
}
