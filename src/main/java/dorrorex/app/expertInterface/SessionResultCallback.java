/*
 * Adapts a Result<Expert> callback to the failure handler that runWithProgress expects. invoke
 * passes only the result's exception, dropping the Expert, to next, which reads null as success.
 */
package dorrorex.app.expertInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.model.entities.Expert;
import dorrorex.app.platform.Result;

 final class SessionResultCallback extends Lambda implements Function1
{
   final Function1 next;

   @Override
   public Object invoke(Object p1) {
	   
      this.invoke((Result)p1);
      return Unit.INSTANCE;
   }

   public final void invoke(@NotNull Result<Expert> it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      this.next.invoke(it.getException());
   }

   SessionResultCallback(Function1 next) {
      super(1);
      this.next = next;
   }
   

}
