package dorrorex.app.feed2;

import e.f.a.b_2;
import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.q;
import e.h.d_2;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.ScreenHost;

/**
 * Function reference to ScreenHost.handleIntent, passed where a one-argument callback is expected.
 */
final class IntentHandler extends i_2 implements b_2 {
   @Override
   public final Object invoke(Object intent) {
      this.invoke((WidgetIntent)intent);
      // Returns the unit value because the generic callback must return an object.
      return e.m.a;
   }

   public final void invoke(WidgetIntent intent) {
      j_2.b(intent, "p1");
      ((ScreenHost)this.receiver).handleIntent(intent);
   }

   @Override
   public final String getName() {
      return "handleIntent";
   }

   @Override
   public final d_2 getOwner() {
      return q.a(ScreenHost.class);
   }

   @Override
   public final String getSignature() {
      return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
   }

   IntentHandler(ScreenHost host) {
      // Arity 1; the host becomes the receiver used in invoke.
      super(1, host);
   }
}
