/*
 * Wraps ItemActionHandler.followUser as a three-argument Kotlin function reference, so
 * ToggleFollowAction can start a follow or an unfollow through the same Function3 type. The
 * untyped invoke casts its arguments to an Id, a String and a Boolean callback. It forwards them
 * to the handler held as receiver and returns Unit, while the name, owner and signature overrides
 * supply reflective metadata.
 */
package dorrorex.app.feed2;

import android.support.annotation.NonNull;

import dorrorex.app.interfaces.ItemActionHandler;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FollowUserFunction extends FunctionReference implements Function3
{

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object o, Object o1, Object o2)
    {
        invoke((Id) o, (String) o1, (Function1) o2);
        return Unit.INSTANCE;
    }

    public void invoke(@NonNull Id p1, @NonNull String p2, @NonNull Function1<? super Boolean, Unit> p3)
    {
        ((ItemActionHandler)this.receiver).followUser(p1, p2, p3);

    }

    FollowUserFunction(@NonNull ItemActionHandler p1)
    {
        // Arity 3 matches followUser's three parameters, and the handler becomes the bound
        // receiver.
        super(3, p1);
    }

    @Override
    @NonNull
    public String getName()
    {
        return "followUser";
    }

    @Override
    @NonNull
    public KDeclarationContainer getOwner()
    {
        return Reflection.getOrCreateKotlinClass(ItemActionHandler.class);
    }

    @Override
    @NonNull
    public String getSignature()
    {
        return "followUser(Lgoflow/app/model/ids/Id;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V";
    }
}
