/*
 * A home tab that wraps one ExpertsFragment, created with the tab. The constructor sets the icon
 * and badge drawables on the given TabContext. getFragment returns that same instance on every
 * call, and onTabSelected forwards to WidgetListFragment.selectTab.
 */
package dorrorex.app.expertInterface.experts;

import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.profile.WidgetListFragment;

public final class ExpertsTab implements HomeTab {
    public final ExpertsFragment expertsFragment;

    public ExpertsTab(TabContext homeContext) {
        // A null homeContext throws here, before the fragment is created or any resource is set.
        Intrinsics.checkParameterIsNotNull(homeContext, "homeContext");
        this.expertsFragment = new ExpertsFragment();
        homeContext.setIconRes(AppResourceIds.DrawableResources.tab_experiences);
        homeContext.setBadgeRes(AppResourceIds.DrawableResources.tab_experiences_selected);
    }

    @Override
    public final Fragment getFragment() {
        return this.expertsFragment;
    }

    @Override
    public final void onTabSelected() {
        // This passes the held fragment, so selection acts on the same instance that getFragment
        // exposes.
        WidgetListFragment.selectTab(this.expertsFragment);
    }
}
