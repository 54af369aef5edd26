/*
 * Shows one user's posts as a widget list. onCreate reads the id from the "user" argument and
 * installs a ReloadableSource whose loader asks the host's DataService for getExpertCached with
 * that id. onViewCreated sets the toolbar title to the posts string.
 */
package dorrorex.app.userInterface;

import android.os.Bundle;
import android.view.View;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.platform.DataService;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostsFragment extends WidgetListFragment {
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The id is only cast here and not null-checked, so a missing argument first surfaces when
      // the loader runs.
      dorrorex.app.model.ids.Id userId = (dorrorex.app.model.ids.Id)this.getArguments().getParcelable("user");
      // Loader given to ReloadableSource. The DataService is looked up from the toolbar host each
      // time the loader is invoked, not when onCreate runs.
      final class PostsLoader extends Lambda<WidgetListController> implements Function0<WidgetListController> {
         final dorrorex.app.model.ids.Id userId;

         @Override
         public final WidgetListController invoke() {
            DataService dataService = FragmentToolbarsKt.getToolbarHost(PostsFragment.this).getDataService();
            dorrorex.app.model.ids.Id id = this.userId;
            // A null id throws IllegalStateException here before the DataService is called.
            Intrinsics.checkExpressionValueIsNotNull(id, "userId");
            return dataService.getExpertCached(id);
         }

         PostsLoader(dorrorex.app.model.ids.Id userId) {
            super(0);
            this.userId = userId;
         }
      }

      // The widget list is installed in onCreate, before any view exists.
      this.setWidgetList((WidgetListController)(new ReloadableSource((Function0)(new PostsLoader(userId)))));
   }

   @Override
   protected String getScreenName() {
      return "User: Posts";
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // The title is read from resources after the base class has set up the view.
      FragmentToolbarsKt.setToolbarTitle(this, this.getResources().getString(UserResources.StringResources.ttl_posts));
   }
}
