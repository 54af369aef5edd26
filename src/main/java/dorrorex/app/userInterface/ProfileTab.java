/*
 * Wraps one UserDetailsFragment for a given user id as a FragmentScreen. The fragment is built
 * once in the constructor with the id under the "user" argument, and refresh forwards that
 * fragment to WidgetListFragment.selectTab.
 */
package dorrorex.app.userInterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.profile.WidgetListFragment;

public final class ProfileTab implements FragmentScreen {
   @Override
   public final Fragment getFragment() {
      // Returns the single fragment built in the constructor on every call.
      return (Fragment)this.fragment;
   }

   @Override
   public final void refresh() {
      WidgetListFragment.selectTab(this.fragment);
   }

   final dorrorex.app.model.ids.Id userId;
   private final UserDetailsFragment fragment;

   /**
    * Arguments are attached before the fragment is stored, so the id is in place before it is
    * first shown. This is the same key that UserDetailsFragment reads.
    */
   ProfileTab(final dorrorex.app.model.ids.Id userId) {
      super();
      this.userId = userId;
      UserDetailsFragment fragment = new UserDetailsFragment();
      android.os.Bundle args = new Bundle();
      args.putParcelable("user", this.userId);
      fragment.setArguments(args);
      this.fragment = fragment;
   }
}
