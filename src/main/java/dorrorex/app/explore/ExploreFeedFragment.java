/*
 * Shows the explore widget list, taken from the host's sharing service, in a WidgetListFragment
 * and gives the screen its name.
 */
package dorrorex.app.explore;

import android.os.Bundle;

import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.profile.WidgetListFragment;

/**
 * List screen whose model comes straight from the toolbar host's model factory, with no transform
 * applied.
 */
public final class ExploreFeedFragment extends WidgetListFragment {

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The list is set once in onCreate, before the fragment's view exists.
    setWidgetList(FragmentToolbarsKt.getToolbarHost(this).getSharingService().getExploreWidgetList());
  }

  @Override protected final String getScreenName() {
    return "Explore: Feed";
  }

}
