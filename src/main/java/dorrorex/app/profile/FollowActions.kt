package dorrorex.app.profile

import dorrorex.app.model.entities.User
import dorrorex.app.model.ids.Id
import dorrorex.app.model.style.WidgetIntent
import dorrorex.app.media2.ItemActions

class FollowActions(val controllerContext: WidgetListFragment.ControllerContext) : ItemActions {

    override fun onChange(intent: WidgetIntent) {
        controllerContext.openItem(intent)
    }

    override fun onLongClick(userId: Id): Boolean {
        return controllerContext.actionHandler.isFavorite(userId)
    }

    override fun isSelected(userId: Id): Boolean {
        // An id that is not in the repository counts as not followed.
        return (controllerContext.repository.find(userId) as User?)?.isFollowing ?: false
    }

    override fun onClick(userId: Id) {
        // A click on an id with no user in the repository is ignored.
        val user = (controllerContext.repository.find(userId) as User?) ?: return
        if (user.isFollowing) {
            UnfollowUserFunction(controllerContext.actionHandler)(user.id, controllerContext.viewer.id, RefreshCallback(this))
        } else {
            FollowUserFunction(controllerContext.actionHandler)(user.id, controllerContext.viewer.id, RefreshCallback(this))
        }

        // Refreshes at once and again when the callback fires, so the list updates both before and
        // after the server answers.
        controllerContext.refresh()
    }

}
