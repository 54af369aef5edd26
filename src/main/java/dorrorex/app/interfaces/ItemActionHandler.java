/*
 * Contract, on top of Navigable, for acting on an item by Id with a Context (edit, delete, remove,
 * share, open). It also covers following or unfollowing a user with a message and a Boolean
 * callback, asking whether a follow is pending for a user, and creating a profile tab or tab
 * content.
 */
package dorrorex.app.interfaces;

import android.content.Context;

import dorrorex.app.model.ids.Id;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Item actions plus lookups for pending follow requests and tab status.
 */
public interface ItemActionHandler extends Navigable {

    FragmentScreen createProfileTab();

    boolean isFollowOperationPendingForUser(Id itemId);

    void editItem(Id itemId, Context context);

    void deleteItem(Id itemId, Context context);

    void removeItem(Id itemId, Context context);

    void shareItem(Id itemId, Context context);

    void showHelp(Context context);

    void followUser(Id itemId, String message,
                       Function1<? super Boolean, Unit> callback);

    void unfollowUser(Id itemId, String message,
                       Function1<? super Boolean, Unit> callback);

    void openItem(Id itemId, Context context);

    HomeTab.TabContent createTabContent(TabContext tabContext);

}
