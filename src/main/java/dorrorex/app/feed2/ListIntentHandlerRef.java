/*
 * Function1 wrapper over ScreenHost.handleIntent, bound to the one host given at construction;
 * getName, getOwner and getSignature describe the referenced method for Kotlin reflection.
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

final class ListIntentHandlerRef extends FunctionReference implements Function1 {

  public final void invoke(WidgetIntent p1) {
    Intrinsics.checkParameterIsNotNull(p1, "p1");
    ((ScreenHost) receiver).handleIntent(p1);
  }
  ListIntentHandlerRef(ScreenHost host) {
    super(1, host);
  }

  @Override public final String getName() {
    return "handleIntent";
  }

  @Override public final KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinClass(ScreenHost.class);
  }

  @Override public final String getSignature() {
    return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
  }

  /**
   * Casts the raw argument to WidgetIntent, so any other type throws ClassCastException, then
   * forwards it through the typed invoke, which rejects null, and returns Unit.
   */
  @Override public final Object invoke(Object obj) {
    invoke((WidgetIntent) obj);
    return Unit.INSTANCE;
  }
}
