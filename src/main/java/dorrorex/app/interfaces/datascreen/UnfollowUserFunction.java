/*
 * Wraps DataService.unfollowUser as a Kotlin two-argument function bound to one DataService, so a
 * caller passes only an id and a result callback and can swap this for the follow variant.
 */
package dorrorex.app.interfaces.datascreen;

import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.DataService;
import dorrorex.app.platform.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class UnfollowUserFunction extends FunctionReference implements Function2 {
    public final void invoke(Id p1, Function1<? super Result<User>, Unit> p2) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        Intrinsics.checkParameterIsNotNull(p2, "p2");
        ((DataService) this.receiver).unfollowUser(p1, p2);
    }

    UnfollowUserFunction(DataService dataService) {
        // Arity 2 plus the bound receiver; invoke later casts that receiver back to DataService
        // and calls unfollowUser on it.
        super(2, dataService);
    }

    @Override
    public final String getName() {
        return "unfollowUser";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(DataService.class);
    }

    @Override
    public final String getSignature() {
        // Name, owner and this signature only describe the target for Kotlin reflection; invoke
        // does not read them.
        return "unfollowUser(Lgoflow/app/model/ids/Id;Lkotlin/jvm/functions/Function1;)V";
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        invoke((Id) o, (Function1) o1);
        return Unit.INSTANCE;
    }
}
