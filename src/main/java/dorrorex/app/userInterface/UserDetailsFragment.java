/*
 * Shows one user's details as a widget list. onCreate installs a ReloadableSource whose loader
 * fetches getExpert for the id in the "user" argument, and the toolbar title is cleared once the
 * view exists. Each time the fragment becomes visible, it reloads the list only when the shown id
 * equals the signed-in user's id and the list has already loaded.
 */
package dorrorex.app.userInterface;

import android.os.Bundle;
import android.view.View;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.model.e.source.ReloadableSource;
import dorrorex.app.platform.DataService;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserDetailsFragment extends WidgetListFragment {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Only cast here, with no null check. A missing argument is caught later, inside the loader.
      dorrorex.app.model.ids.Id userId = (dorrorex.app.model.ids.Id)this.getArguments().getParcelable("user");
      // Deferred loader for ReloadableSource. Each time it is invoked, it fetches the DataService
      // from the toolbar host.
      final class UserDetailsLoader extends Lambda<WidgetListController> implements Function0<WidgetListController> {
         final dorrorex.app.model.ids.Id userId;

         @Override
         public final WidgetListController invoke() {
            DataService dataService = FragmentToolbarsKt.getToolbarHost(UserDetailsFragment.this).getDataService();
            dorrorex.app.model.ids.Id id = this.userId;
            // A null id throws IllegalStateException here, before getExpert is called.
            Intrinsics.checkExpressionValueIsNotNull(id, "userId");
            // Uses getExpert, not the getExpertCached call used by the posts screen.
            return dataService.getExpert(id);
         }

         UserDetailsLoader(dorrorex.app.model.ids.Id userId) {
            super(0);
            this.userId = userId;
         }
      }

      this.setWidgetList((WidgetListController)(new ReloadableSource((Function0)(new UserDetailsLoader(userId)))));
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Passing null clears the toolbar title for this screen.
      FragmentToolbarsKt.setToolbarTitle(this, null);
   }

   @Override
   protected String getScreenName() {
      return "User: Details";
   }

   @Override
   public void onBecameVisible() {
      super.onBecameVisible();
      // The id is read again from the arguments rather than kept from onCreate.
      dorrorex.app.model.ids.Id userId = (dorrorex.app.model.ids.Id)this.getArguments().getParcelable("user");
      Entity user = FragmentToolbarsKt.getToolbarHost(this).getUserService().getUser();
      // With nobody signed in, the current id is null, and areEqual matches only if the argument
      // id is also null.
      dorrorex.app.model.ids.Id currentUserId = user != null ? user.id : null;
      // Only the signed-in user's own profile reloads, and only after the first load has
      // finished. Other profiles are left as they are.
      if (Intrinsics.areEqual(userId, currentUserId)) {
         WidgetListController controller = this.getWidgetList();
         if (controller != null && controller.isLoaded()) {
            controller.reload();
         }
      }
   }
}
