/*
 * Runs the "me" tab of the home screen and keeps one MeTabFragment for as long as it exists. The
 * tab's selected badge is set once, and its normal icon is chosen from the current user's unread
 * notification count. That icon is chosen at construction and again each time the app component's
 * refresh stream sends a user event; other events are ignored. Selecting the tab refreshes the
 * section provider of the fragment's selected section.
 */
package dorrorex.app.userInterface.tabs;

import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.platform.TrackingEvents;
import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.model.entities.User;
import dorrorex.app.userInterface.UserResources;
import rx.functions.Action1;

public final class MeTabController
  implements HomeTab.TabContent
{
  private final AppComponent context;
  private final TabContext homeContext;
  private final MeTabFragment tabFragment;
  
  public MeTabController(AppComponent paramAppComponent, TabContext paramTabContext)
  {
    this.context = paramAppComponent;
    this.homeContext = paramTabContext;
    this.tabFragment = new MeTabFragment();
    this.homeContext.setBadgeRes(UserResources.Drawables.tab_me_selected);
    updateTabIndicator();
    paramAppComponent.getRefreshEvents().subscribe(new Action1<Object>()
    {
      @Override
      public final void call(Object paramAnonymousObject)
      {
        if ((paramAnonymousObject instanceof TrackingEvents.UserEvent)) {
          MeTabController.this.updateTabIndicator();
        }
      }
    });
  }
  
  @Override
  public final Fragment getFragment()
  {
    return this.tabFragment;
  }
  
  @Override
  public final void onTabSelected()
  {
    MeTabFragment localMeTabFragment = this.tabFragment;
    MeTabFragment.SectionConnector localObject = localMeTabFragment.selectedConnector;
    // selectedConnector is a late-initialized fragment property, so selecting the tab before the
    // fragment has set it throws instead of refreshing.
    if (localObject == null) {
      Intrinsics.throwUninitializedPropertyAccessException("selectedConnector");
    }
    localObject.sectionProvider.refresh();
  }
  
  final void updateTabIndicator()
  {
    User localUser = this.context.getUserService().getUser();
    // No signed-in user counts as zero unread, so it gets the plain icon; a count of 3 gets the
    // indicator icon.
    int i = localUser != null ? localUser.unreadNotificationCount : 0;
    TabContext localTabContext = this.homeContext;
    int j;
    if (i > 0) {
      j = UserResources.Drawables.tab_me_with_indicator;
    } else {
      j = UserResources.Drawables.tab_me;
    }
    localTabContext.setIconRes(j);
  }
}
