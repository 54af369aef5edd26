/*
 * Bound function reference that passes a WidgetIntent to handleIntent on the ScreenHost given to
 * the constructor. Its name, owner and signature describe the referenced method for Kotlin
 * reflection.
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

final class HandleIntentRef extends FunctionReference implements Function1 {

    HandleIntentRef(ScreenHost host) {
        // Arity 1, with the host stored as the receiver.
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

    @Override
    public final Object invoke(Object o) {
        invoke((WidgetIntent) o);
        return Unit.INSTANCE;
    }

    public final void invoke(WidgetIntent p1) {
        // A null intent throws here; otherwise it is forwarded to the receiver host.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) this.receiver).handleIntent(p1);
    }
}
