/*
 * Wraps SharingService.unlikePost as a Kotlin Function2 bound to one service instance, so
 * updateLike can call it exactly like the like reference, with a post id and a completion
 * callback. Invoking it forwards to unlikePost on the stored receiver, and the name, owner and
 * signature getters describe that method for Kotlin reflection.
 */
package dorrorex.app.post;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import dorrorex.app.platform.Result;
import dorrorex.app.platform.SharingService;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;

final class UnlikePostReference extends FunctionReference implements Function2 {
   UnlikePostReference(SharingService sharingService) {
      // Passes arity 2 and the bound service, which invoke later reads back as receiver.
      super(2, sharingService);
   }

   @Override
   public Object invoke(Object var1, Object var2) {
      // Casts its arguments, so anything other than an Id and a Function1 throws
      // ClassCastException.
      this.invoke((Id) var1, (Function1) var2);
      return Unit.INSTANCE;
   }

   public final void invoke(Id postId, Function1<? super Result<Post>, Unit> completion) {
      ((SharingService) this.receiver).unlikePost(postId, completion);
   }

   @Override
   public final String getName() {
      return "unlikePost";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SharingService.class);
   }

   @Override
   public final String getSignature() {
      return "unlikePost(Ldorrorex/app/model/ids/Id;Lkotlin/jvm/functions/Function1;)V";
   }
}
