/*
 * Handles a like tap for one post id. It looks the post up in the host's repository, calls like or
 * unlike on the host's dialogs depending on the post's current liked flag, and refreshes the host.
 * The refresh happens once right away and again when the dialogs invoke RefreshCallback, whose
 * Boolean result is ignored.
 */
package dorrorex.app.feed2;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LikeToggle extends Lambda implements Function1 {
   final ListFactory listFactory;

   @Override
   public final Object invoke(Object p1) {
      this.invoke((Id)p1);
      return Unit.INSTANCE;
   }

   public final void invoke(Id postId) {
      Intrinsics.checkParameterIsNotNull(postId, "postId");
      // An id with no post in the repository does nothing at all, not even a refresh.
      Post post = (Post)this.listFactory.context.getRepository().requireEntity(postId);
      if(post != null) {
         // a liked post gets unliked, any other post gets liked
         ((Function3)(post.liked ? new UnlikePostReference(this.listFactory.context.getDialogs()) : new LikePostReference(this.listFactory.context.getDialogs())))
               .invoke(post.id, this.listFactory.context.getHostName(), new RefreshCallback());
         this.listFactory.context.refresh();
      }

   }

   LikeToggle(ListFactory listFactory) {
      super(1);
      this.listFactory = listFactory;
   }

   final class RefreshCallback extends Lambda implements Function1 {
      @Override
      public final Object invoke(Object p1) {
         this.invoke(((Boolean)p1).booleanValue());
         return Unit.INSTANCE;
      }

      /**
       * Either result, true or false, leads to the same refresh.
       */
      public final void invoke(boolean it) {
         LikeToggle.this.listFactory.context.refresh();
      }

      RefreshCallback() {
         super(1);
      }
   }
}
