/*
 * Kotlin function reference bound to a ScreenHost that forwards one WidgetIntent to the host's
 * handleIntent method. SelectionPresenter gives it to the ScrollingSelector as the selector's
 * intent callback.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.profile.ScreenHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SelectionIntentReference extends FunctionReference implements Function1 {

    SelectionIntentReference(ScreenHost host) {
        super(1, host);
    }

    @Override
    public final Object invoke(Object o) {
        // A non-WidgetIntent argument fails this cast with ClassCastException. Unit is returned
        // because Function1 must yield a value.
        invoke((WidgetIntent) o);
        return Unit.INSTANCE;
    }

    public final void invoke(WidgetIntent p1) {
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
}
