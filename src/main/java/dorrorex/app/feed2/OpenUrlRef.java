/*
 * Bound function reference that forwards a Uri to openUrl on the ScreenHost given to the
 * constructor, and reports its name, owner and signature for Kotlin reflection.
 */
package dorrorex.app.feed2;

import android.net.Uri;

import dorrorex.app.profile.ScreenHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class OpenUrlRef extends FunctionReference implements Function1 {

    OpenUrlRef(ScreenHost host) {
        // Arity 1, with the host as the receiver.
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

    @Override
    public final Object invoke(Object o) {
        invoke((Uri) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Uri p1) {
        // A null Uri throws here instead of reaching the host.
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ScreenHost) this.receiver).openUrl(p1);
    }
}
