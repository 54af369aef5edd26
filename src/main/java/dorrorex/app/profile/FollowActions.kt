/*
 * Binds follow buttons in a widget list to the controller context. State queries read the cached
 * User entity and the pending-operation tracker. A click toggles follow or unfollow through the
 * item action handler. The list refreshes right after the request starts, and RefreshCallback
 * refreshes it again when the request finishes.
 */
package dorrorex.app.profile

import dorrorex.app.model.entities.User
import dorrorex.app.model.ids.Id
import dorrorex.app.model.style.WidgetIntent
import dorrorex.app.media2.ItemActions

class FollowActions(val controllerContext: WidgetListFragment.ControllerContext) : ItemActions {

    override fun onChange(intent: WidgetIntent) {
        controllerContext.handleIntent(intent)
    }

    override fun isLoading(userId: Id): Boolean {
        return controllerContext.itemActionHandler.isFollowOperationPendingForUser(userId)
    }

    override fun isActive(userId: Id): Boolean {
        // An id with no cached user counts as not followed.
        return (controllerContext.repository.findEntity<User>(userId, false) as User?)?.isFollowing ?: false
    }

    override fun onClick(userId: Id) {
        val user = (controllerContext.repository.findEntity<User>(userId, false) as User?) ?: return
        if (user.isFollowing) {
            UnfollowUserFunction(controllerContext.itemActionHandler)(user.id, controllerContext.hostName, RefreshCallback(this))
        } else {
            FollowUserFunction(controllerContext.itemActionHandler)(user.id, controllerContext.hostName, RefreshCallback(this))
        }

        controllerContext.refresh()
    }

}
