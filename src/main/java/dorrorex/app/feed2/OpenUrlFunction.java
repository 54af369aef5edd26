/*
 * Wraps ScreenHost.openUrl as a one-argument Kotlin function reference, which TextWidgetFactory
 * hands to TextBlockView as its link-tap callback. The untyped invoke casts its argument to a Uri,
 * forwards it to the host held as receiver and returns Unit. The name, owner and signature
 * overrides describe the reference for Kotlin reflection.
 */
package dorrorex.app.feed2;

import android.net.Uri;

import android.support.annotation.NonNull;

import dorrorex.app.profile.ScreenHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class OpenUrlFunction extends FunctionReference implements Function1
{

    @Override
    public Object invoke(Object o)
    {
        invoke((Uri) o);
        return Unit.INSTANCE;
    }

    public void invoke(@NonNull Uri p1)
    {
        ((ScreenHost)this.receiver).openUrl(p1);

    }

    OpenUrlFunction(@NonNull ScreenHost p1)
    {
        super(1, p1);
    }

    @Override
    @NonNull
    public String getName()
    {
        return "openURL";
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
        return "openURL(Landroid/net/Uri;)V";
    }
}
