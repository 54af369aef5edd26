/*
 * Explore entry of the home tabs. It creates one ExploreFragment when built, gives the tab context
 * its icon and selected badge drawables, and returns that same fragment on every getFragment call.
 * Selecting the tab passes the fragment to WidgetListFragment.selectTab.
 */
package dorrorex.app.explore;

import android.support.v4.app.Fragment;

import dorrorex.app.explore.R;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ExploreTab implements HomeTab {
  private final ExploreFragment exploreFragment;

  public ExploreTab(TabContext homeContext) {
    Intrinsics.checkParameterIsNotNull(homeContext, "homeContext");
    this.exploreFragment = new ExploreFragment();
    homeContext.setIconRes(R.drawable.tab_explore);
    homeContext.setBadgeRes(R.drawable.tab_explore_selected);
  }

  @Override public final Fragment getFragment() {
    return this.exploreFragment;
  }

  @Override public final void onTabSelected() {
    WidgetListFragment.selectTab(this.exploreFragment);
  }
}
