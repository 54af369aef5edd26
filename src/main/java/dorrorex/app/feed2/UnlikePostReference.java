/*
 * Wraps a Dialogs object as a three-argument function that forwards a post id, a host name and a
 * completion callback to its unlikePost method. LikeToggle picks this reference for a post that is
 * already liked. getName, getOwner and getSignature describe the bound method for Kotlin
 * reflection.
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

final class UnlikePostReference extends FunctionReference implements Function3 {
   public final void invoke(Id p1, String p2, Function1<? super Boolean, Unit> p3) {
      Intrinsics.checkParameterIsNotNull(p1, "p1");
      Intrinsics.checkParameterIsNotNull(p2, "p2");
      Intrinsics.checkParameterIsNotNull(p3, "p3");
      ((Dialogs)this.receiver).unlikePost(p1, p2, p3);
   }

   @Override
   public final Object invoke(Object p1, Object p2, Object p3) {
      // Casts each argument to its typed form and returns Unit, so wrong argument types fail with
      // ClassCastException.
      this.invoke((Id)p1, (String)p2, (Function1)p3);
      return Unit.INSTANCE;
   }

   UnlikePostReference(Dialogs dialogs) {
      super(3, dialogs);
   }

   @Override
   public final String getName() {
      return "unlikePost";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(Dialogs.class);
   }

   @Override
   public final String getSignature() {
      return "unlikePost(Lgoflow/app/model/ids/Id;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V";
   }
}
