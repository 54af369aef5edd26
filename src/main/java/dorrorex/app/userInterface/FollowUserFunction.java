/*
 * Wraps DataService.followUser as a Kotlin Function2 bound to one DataService, so it can be passed
 * wherever a two-argument function is expected. Calling it with a user id and a result callback
 * forwards both to followUser on that service. The name, owner and signature methods give the
 * reflection data that FunctionReference reports for the wrapped method.
 */
package dorrorex.app.userInterface;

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

final class FollowUserFunction extends FunctionReference implements Function2 {
   /**
    * Both arguments are checked for null before forwarding. The callback later receives the
    * Result<User> that the service produces.
    */
   public final void invoke(Id p1, Function1<? super Result<User>, Unit> p2) {
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      Intrinsics.checkParameterIsNotNull(p2, "p2");
      ((DataService)this.receiver).followUser(p1, p2);
   }

   @Override
   public Object invoke(Object first, Object second) {
      this.invoke((Id)first, (Function1)second);
      return Unit.INSTANCE;
   }

   @Override
   public final String getName() {
      return "followUser";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(DataService.class);
   }

   @Override
   public final String getSignature() {
      return "followUser(Ldorrorex/app/model/ids/Id;Lkotlin/jvm/functions/Function1;)V";
   }

   /**
    * FunctionReference receives arity 2 and the DataService as receiver, and the typed invoke
    * casts that receiver back.
    */
   FollowUserFunction(DataService dataService) {
      super(2, dataService);
   }
}
