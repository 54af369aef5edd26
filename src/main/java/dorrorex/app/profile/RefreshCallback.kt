/*
 * Refreshes the controller context after a follow request, whether it succeeded or not.
 */
package dorrorex.app.profile

internal class RefreshCallback(val followActions: FollowActions) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        followActions.controllerContext.refresh()
    }

}
