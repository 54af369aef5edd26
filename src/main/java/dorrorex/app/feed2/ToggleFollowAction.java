/*
 * Handles a follow-button tap for a user id. It looks the user up in the host's repository and
 * does nothing if the user is absent. Otherwise it starts an unfollow or a follow through the
 * host's item action handler, passing along the host's name.
 */
package dorrorex.app.feed2;

import android.support.annotation.NonNull;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.entities.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ToggleFollowAction extends Lambda implements Function1
{
    final ActionsWidgetFactory factory;

    @Override
    public Object invoke(Object o)
    {
        invoke((Id) o);
        return Unit.INSTANCE;
    }

    public void invoke(@NonNull Id userId)
    {
        User user = (User)this.factory.host.getRepository().findEntity(userId, false);
        if (user != null)
        {
            // Unfollow a followed user, follow any other; refresh once the request finishes.
            final Function3 toggle = user.isFollowing()
                    ? new UnfollowUserFunction(this.factory.host.getItemActionHandler())
                    : new FollowUserFunction(this.factory.host.getItemActionHandler());
            // The host is refreshed right after the request starts and again when its callback
            // runs, whatever the Boolean result.
            toggle.invoke(user.id, this.factory.host.getHostName(), (Function1<Boolean, Unit>) result ->
            {
                factory.host.refresh();
                return Unit.INSTANCE;
            });
            factory.host.refresh();

        }
    }

    ToggleFollowAction(ActionsWidgetFactory p1)
    {
        super(1);
        this.factory = p1;
    }
}
