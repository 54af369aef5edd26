/*
 * Kotlin function reference bound to a ScreenHost that forwards one WidgetIntent to the host's
 * handleIntent method. PagedWidgetPresenter hands it to the follow carousel as the carousel's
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

final class PagedIntentReference extends FunctionReference implements Function1 {

    PagedIntentReference(ScreenHost host) {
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
        // The descriptor names the widgetSystem package, although this file imports WidgetIntent
        // from dorrorex.app.model.style.
        return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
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
}
