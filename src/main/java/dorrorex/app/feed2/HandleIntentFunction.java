/*
 * Wraps a ScreenHost's handleIntent as a one-argument Kotlin function, so a view that accepts only
 * a function can send intents to that host.
 */
package dorrorex.app.feed2;

import dorrorex.app.profile.ScreenHost;
import dorrorex.app.model.style.WidgetIntent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference object that forwards intents to the receiver ScreenHost's handleIntent.
 */
final class HandleIntentFunction extends FunctionReference implements Function1 {
    /**
     * The generic entry point casts its argument to WidgetIntent, so an argument of any other type
     * throws ClassCastException; on success it returns Unit.
     */
    @Override
    public final Object invoke(Object intent) {
        this.invoke((WidgetIntent) intent);
        return Unit.INSTANCE;
    }

    public final void invoke(WidgetIntent p1) {
        // A null intent fails this check and throws before the host is reached.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) this.receiver).handleIntent(p1);
    }

    /**
     * The name, owner and signature describe the referenced member to Kotlin reflection.
     */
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

    HandleIntentFunction(ScreenHost receiver) {
        // Arity 1, with the host bound as the receiver that invoke calls.
        super(1, receiver);
    }
}
