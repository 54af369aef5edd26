/*
 * Kotlin function reference bound to a ScreenHost and used as a card's link callback.
 * invoke(Object) casts its argument to Uri, rejects null, calls the host's openUrl and returns
 * Unit. The other overrides supply the reference's name, owner and signature metadata.
 */
package dorrorex.app.feed2;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import dorrorex.app.profile.ScreenHost;

final class LinkHandlerRef extends FunctionReference implements Function1 {
    public final void invoke(Uri p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) receiver).openUrl(p1);
    }

    @Override
    public final Object invoke(Object p1) {
        invoke((Uri) p1);
        return Unit.INSTANCE;
    }

    LinkHandlerRef(ScreenHost host) {
        super(1, host);
    }

    @Override
    public final String getName() {
        return "openURL";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ScreenHost.class);
    }

    @Override
    public final String getSignature() {
        return "openURL(Landroid/net/Uri;)V";
    }
}
