package dorrorex.app.feed2;

import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.ScreenHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference to ScreenHost.handleIntent, bound to one host. The name and signature strings
 * are only reflection metadata; invoking it calls openItem.
 */
final class HandleIntentFunction extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object o) {
        // Generic entry point; casts the argument and always returns Unit.
        invoke((WidgetIntent) o);
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScreenHost.class);
    }

    @Override
    public final String getName() {
        return "handleIntent";
    }

    @Override
    public final String getSignature() {
        return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
    }

    HandleIntentFunction(ScreenHost screenHost) {
        super(1, screenHost);
    }

    /**
     * Rejects a null intent before passing it to the bound host.
     */
    public final void invoke(WidgetIntent p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) this.receiver).openItem(p1);
    }
}
