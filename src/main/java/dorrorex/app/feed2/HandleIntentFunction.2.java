package dorrorex.app.feed2;

import androidx.annotation.NonNull;

import dorrorex.app.profile.ScreenHost;
import dorrorex.app.model.style.WidgetIntent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Callable that forwards a WidgetIntent to ScreenHost.handleIntent on its host.
 */
final class HandleIntentFunction extends FunctionReference implements Function1
{

    @Override
    public Object invoke(Object o)
    {
        // The argument is cast without a check, so other types throw ClassCastException.
        invoke((WidgetIntent) o);
        return Unit.INSTANCE;
    }

    public void invoke(@NonNull WidgetIntent p1)
    {
        ((ScreenHost)this.receiver).handleIntent(p1);

    }

    HandleIntentFunction(@NonNull ScreenHost p1)
    {
        super(1, p1);
    }

    @Override
    @NonNull
    public String getName()
    {
        return "handleIntent";
    }

    @Override
    @NonNull
    public KDeclarationContainer getOwner()
    {
        return Reflection.getOrCreateKotlinClass(ScreenHost.class);
    }

    @Override
    @NonNull
    public String getSignature()
    {
        return "handleIntent(Lgoflow/app/model/widgetSystem/WidgetIntent;)V";
    }
}
