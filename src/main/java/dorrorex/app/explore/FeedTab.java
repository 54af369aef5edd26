/*
 * Feed entry of the home tabs. It creates one FeedFragment when built, gives the tab context its
 * icon and selected badge drawables, and returns that same fragment on every getFragment call.
 * Selecting the tab passes the fragment to WidgetListFragment.selectTab.
 */
package dorrorex.app.explore;

import android.support.v4.app.Fragment;

import dorrorex.app.explore.R;
import dorrorex.app.feed.FeedFragment;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.profile.WidgetListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FeedTab implements HomeTab {
  private final FeedFragment feedFragment;

  public FeedTab(TabContext homeContext) {
    Intrinsics.checkParameterIsNotNull(homeContext, "homeContext");
    this.feedFragment = new FeedFragment();
    homeContext.setIconRes(R.drawable.tab_feed);
    homeContext.setBadgeRes(R.drawable.tab_feed_selected);
  }

  @Override public final Fragment getFragment() {
    return this.feedFragment;
  }

  @Override public final void onTabSelected() {
    WidgetListFragment.selectTab(this.feedFragment);
  }
}
