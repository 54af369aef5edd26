/*
 * Bound function reference to Dialogs.likePost, with the Dialogs instance from the constructor as
 * its receiver. It carries the name, owner and signature that Kotlin reflection reads and forwards
 * its three arguments. LikePostCallback uses it when the post is not yet liked.
 */
package dorrorex.app.feed2;

import dorrorex.app.interfaces.Dialogs;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class LikePostRef extends FunctionReference implements Function3 {

    LikePostRef(Dialogs dialogs) {
        // Arity 3; the dialogs instance is stored as the inherited receiver.
        super(3, dialogs);
    }

    @Override
    public final String getName() {
        return "likePost";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Dialogs.class);
    }

    @Override
    public final String getSignature() {
        return "likePost(Lgoflow/app/model/ids/Id;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V";
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // Bridge from the erased types: the arguments must be an Id, a String and a Function1.
        invoke((Id) o, (String) o1, (Function1) o2);
        return Unit.INSTANCE;
    }

    public final void invoke(Id p1, String p2, Function1<? super Boolean, Unit> p3) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        Intrinsics.checkParameterIsNotNull(p2, "p2");
        // Null arguments throw here, before likePost is reached.
        Intrinsics.checkParameterIsNotNull(p3, "p3");
        ((Dialogs) this.receiver).likePost(p1, p2, p3);
    }
}
