/*
 * Click handler for an IntentButtonView: each tap passes the WidgetIntent captured at bind time to
 * the view's intentTriggered callback.
 */
package dorrorex.app.feed2;

import android.view.View;

import dorrorex.app.model.style.WidgetIntent;

final class ClickListener implements View.OnClickListener {
  final IntentButtonView buttonView;
  final WidgetIntent intent;

  @Override public final void onClick(View it) {
    IntentButtonView.getIntentTriggered(buttonView).invoke(intent);
  }
  ClickListener(IntentButtonView buttonView, WidgetIntent intent) {
    super();
    this.buttonView = buttonView;
    this.intent = intent;
  }
}
