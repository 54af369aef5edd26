/*
 * Renders a posts-carousel widget as an ElementListView. createView wires the list to two
 * callbacks: intents go to the host through ListIntentHandler, and like taps go to LikeToggle,
 * which reads this factory's context field. bind turns the carousel elements into list items by
 * resolving each post id in the host's repository. It asks the sharing service and dialogs for
 * each post's current state, then replaces the adapter's items as a whole.
 */
package dorrorex.app.feed2;

import android.content.Context;
import android.view.View;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.widget.PostsCarouselWidget;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.profile.ScreenHost;
import dorrorex.app.profile.WidgetRenderer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListFactory implements WidgetRenderer {
   /**
    * Package-visible so that LikeToggle can reach the host's repository, dialogs and refresh.
    */
   final ScreenHost context;

   @Override
   public final View createView(Context viewContext) {
      Intrinsics.checkParameterIsNotNull(viewContext, "viewContext");
      return (View)(new ElementListView(viewContext, this.context.getGlide(), (Function1)(new ListIntentHandler(this.context)), (Function1)(new LikeToggle(this))));
   }

   @Override
   public final void bind(View view, Labeled widget) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      Intrinsics.checkParameterIsNotNull(widget, "widget");
      // Throws ClassCastException unless the view came from createView and the widget is a
      // PostsCarouselWidget.
      ElementListView listView = (ElementListView)view;
      PostsCarouselWidget carousel = (PostsCarouselWidget)widget;
      EntityRegistry registry = this.context.getRepository();
      Iterable<PostsCarouselWidget.CarouselElement> elements = (Iterable)carousel.elements;
      // Keeps the carousel order. For example, three elements whose second post is missing give a
      // two-item list holding the first and third.
      Collection collection = (Collection)(new ArrayList());
      // elements whose post is not in the registry are left out
      for(PostsCarouselWidget.CarouselElement element : elements) {
         Post post = (Post)registry.requireEntity(element.postId);
         ElementListView.ListItem item;
         if(post == null) {
            item = null;
         } else {
            // Each item takes its deleted, like-pending and liked state from the host when binding,
            // so the list only changes after the next bind.
            boolean deleted = this.context.getSharingService().isPostDeleted(post.id);
            boolean liked = post.liked;
            boolean resolved = this.context.getDialogs().isLikeOperationPending(post.id);
            // The third constructor argument receives the like-pending flag and the fourth the
            // post's liked flag.
            item = new ElementListView.ListItem(element, deleted, resolved, liked);
         }

         if(item != null) {
            collection.add(item);
         }
      }

      List items = (List)collection;
      Intrinsics.checkParameterIsNotNull(items, "items");
      Intrinsics.checkParameterIsNotNull(items, "<set-?>");
      // The adapter's list is replaced rather than merged, so items from an earlier bind are
      // dropped. notifyDataSetChanged then redraws every row, and requestLayout lets the list
      // resize.
      listView.adapter.items = items;
      listView.adapter.notifyDataSetChanged();
      listView.requestLayout();
   }

   @Override
   public final void attachHost(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public ListFactory(ScreenHost context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   public static final class Companion implements WidgetRenderer.RendererFactory<PostsCarouselWidget> {
      public static Companion INSTANCE;
      private static Class<PostsCarouselWidget> widgetClass;

      private Companion() {
         INSTANCE = this;
         widgetClass = PostsCarouselWidget.class;
      }

      @Override
      public final WidgetRenderer createRenderer(ScreenHost context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         return (WidgetRenderer)(new ListFactory(context));
      }

      @Override
      public final Class<PostsCarouselWidget> getWidgetClass() {
         return widgetClass;
      }

      static {
         new Companion();
      }
   }
}
