/*
 * Wraps a ScreenHost as a one-argument function that hands each WidgetIntent to the host's
 * handleIntent. ListFactory gives it to the list view as its intent callback. getName, getOwner
 * and getSignature describe the bound method for Kotlin reflection.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.ScreenHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class ListIntentHandler extends FunctionReference implements Function1 {
   @Override
   public final Object invoke(Object p1) {
      // Casts the argument, so anything other than a WidgetIntent throws ClassCastException. The
      // result is always Unit.
      this.invoke((WidgetIntent)p1);
      return Unit.INSTANCE;
   }

   public final void invoke(WidgetIntent p1) {
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      ((ScreenHost)this.receiver).handleIntent(p1);
   }

   ListIntentHandler(ScreenHost host) {
      super(1, host);
   }

   @Override
   public final String getName() {
      return "handleIntent";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(ScreenHost.class);
   }

   @Override
   public final String getSignature() {
      return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
   }
}
