/*
 * Wraps a single DashboardExpert fragment as a tab screen for one expert. The constructor stores
 * the expert id and passes it to the fragment as its "expert" Parcelable argument. getFragment
 * hands back that same instance on every call, and refresh reloads the fragment's widget list when
 * there is one.
 */
package dorrorex.app.expertInterface;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import org.jetbrains.annotations.NotNull;

import dorrorex.app.expertInterface.experts2.DashboardExpert;
import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetListController;
import dorrorex.app.profile.WidgetListFragment;

public final class ExpertDashboardTab implements FragmentScreen
{
   @NotNull
   private final DashboardExpert fragment;
   @NotNull
   final Id expertId;

   
   @Override
   @NotNull
   public final Fragment getFragment() {
      return (Fragment)this.fragment;
   }

   @Override
   public final void refresh() {
      WidgetListController widgetList = this.fragment.getWidgetList();
      // When getWidgetList returns null, refresh does nothing.
      if (widgetList != null) {
         widgetList.reload();
      }
   }

   ExpertDashboardTab(@NotNull Id expertId) {
      this.expertId = expertId;
      final DashboardExpert expertManagementFragment = new DashboardExpert();
      Bundle bundle = new Bundle();
      // The cast throws ClassCastException unless the Id is Parcelable at runtime; the arguments
      // are set while the fragment is still new, before anything attaches it.
      bundle.putParcelable("expert",((Parcelable) expertId)); 
      expertManagementFragment.setArguments(bundle);
      this.fragment = expertManagementFragment;
   }


}
