/*
 * Kotlin function reference bound to a ScreenHost and used as a card's intent callback.
 * invoke(Object) casts its argument to WidgetIntent, rejects null, calls the host's handleIntent
 * and returns Unit. The name, owner and signature methods supply the metadata Kotlin's reflection
 * reads from a function reference.
 */
package dorrorex.app.feed2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.ScreenHost;

final class IntentHandlerRef extends FunctionReference implements Function1 {
    public final void invoke(WidgetIntent p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) receiver).handleIntent(p1);
    }

    @Override
    public final Object invoke(Object p1) {
        invoke((WidgetIntent) p1);
        return Unit.INSTANCE;
    }

    IntentHandlerRef(ScreenHost host) {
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
