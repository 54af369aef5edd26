/*
 * Kotlin function reference bound to an ItemActionHandler. It forwards a user id, a string and a
 * Boolean callback to that handler's unfollowUser method. The name, owner and signature overrides
 * describe the referenced function to Kotlin reflection.
 */
package dorrorex.app.feed2;

import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class UnfollowUserReference extends FunctionReference implements Function3 {
    UnfollowUserReference(ItemActionHandler handler) {
        super(3, handler);
    }


    @Override
    public final String getName() {
        return "unfollowUser";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ItemActionHandler.class);
    }

    @Override
    public final String getSignature() {
        return "unfollowUser(Lgoflow/app/model/ids/Id;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V";
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // The untyped entry point casts each argument, so a wrong type throws ClassCastException.
        // It returns Unit because a Kotlin Function3 must yield a value.
        invoke((Id) o, (String) o1, (Function1) o2);
        return Unit.INSTANCE;
    }

    public final void invoke(Id p1, String p2, Function1<? super Boolean, Unit> p3) {
        ((ItemActionHandler) this.receiver).unfollowUser(p1, p2, p3);
    }
}
