/*
 * Declares the screen navigation and post actions that callers request through one interface. The
 * methods open screens from a Context, resolve home tabs from a TabContext, show a report UI
 * through a FragmentManager, and delete, like or unlike posts. Those three post actions report
 * back through a Boolean callback.
 */
package dorrorex.app.interfaces;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import dorrorex.app.model.entities.Post;
import dorrorex.app.model.ids.Id;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Dialogs extends Navigable {

    void openCreatePost(Context context);

    void openPeopleSearch(Context context);

    void openExplore(Context context);

    void openFeed(Context context);

    void openPostEdits(Id id, Context context);

    void openComment(Id id, Context context);

    void showReportPost(Post post, FragmentManager fm);

    /**
     * This is the only query on the interface: it returns a per-post flag and changes nothing.
     */
    boolean isLikeOperationPending(Id id);

    void openWithScrollTarget(String text, Context context);

    void openPost(Id id, Context context);

    HomeTab resolve(TabContext tabContext);

    HomeTab resolveAlternate(TabContext tabContext);

    /**
     * onConfirm is a Kotlin Function1, so a Java caller's lambda must return Unit.INSTANCE.
     */
    void deletePost(Id id, Context context, Function1<? super Boolean, Unit> onConfirm);

    void likePost(Id id, String message, Function1<? super Boolean, Unit> onConfirm);

    void unlikePost(Id id, String message, Function1<? super Boolean, Unit> onConfirm);
}
