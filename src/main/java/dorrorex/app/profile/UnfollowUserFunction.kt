/*
 * Function-object wrapper around ItemActionHandler.unfollowUser that forwards the id, string and
 * callback unchanged.
 */
package dorrorex.app.profile

import dorrorex.app.interfaces.ItemActionHandler
import dorrorex.app.model.ids.Id

internal class UnfollowUserFunction(val handler: ItemActionHandler) : (Id, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(followable: Id, userId: String, callback: (Boolean) -> Unit) {
        handler.unfollowUser(followable, userId, callback)
    }

}
