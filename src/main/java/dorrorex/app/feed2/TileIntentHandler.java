/*
 * A one-argument function bound to a ScreenHost receiver that forwards each WidgetIntent to the
 * receiver's handleIntent. The generic invoke casts its argument, delegates and returns Unit,
 * while getName, getOwner and getSignature describe the target method to Kotlin reflection.
 * TileWidgetFactory creates one per card view so tile clicks reach the host.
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

final class TileIntentHandler extends FunctionReference implements Function1 {
  @Override
  public final Object invoke(Object p1) {
    invoke((WidgetIntent) p1);
    return Unit.INSTANCE;
  }

  public final void invoke(WidgetIntent p1) {
    Intrinsics.checkParameterIsNotNull(p1, "p1");
    ((ScreenHost) this.receiver).handleIntent(p1);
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

  TileIntentHandler(ScreenHost receiver) {
    super(1, receiver);
  }
}
