/*
 * Bound Kotlin function reference to ItemActionHandler.followUser, with the handler passed to the
 * constructor as its receiver. getName, getOwner and getSignature supply the reflective
 * description Kotlin reads for such references. invoke forwards the three arguments to the
 * receiver.
 */
package dorrorex.app.feed2;

import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FollowUserRef extends FunctionReference implements Function3 {

    FollowUserRef(ItemActionHandler handler) {
        // 3 is the arity; the handler becomes the inherited receiver field that invoke casts back.
        super(3, handler);
    }

    @Override
    public final String getName() {
        return "followUser";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ItemActionHandler.class);
    }

    @Override
    public final String getSignature() {
        return "followUser(Lgoflow/app/model/ids/Id;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V";
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // Erased-signature bridge: the arguments must be an Id, a String and a Function1, else the
        // casts throw.
        invoke((Id) o, (String) o1, (Function1) o2);
        return Unit.INSTANCE;
    }

    public final void invoke(Id p1, String p2, Function1<? super Boolean, Unit> p3) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        Intrinsics.checkParameterIsNotNull(p2, "p2");
        // All three arguments are null-checked before the call, so a null host name throws here
        // rather than reaching followUser.
        Intrinsics.checkParameterIsNotNull(p3, "p3");
        ((ItemActionHandler) this.receiver).followUser(p1, p2, p3);
    }
}
