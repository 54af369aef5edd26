/*
 * Reloads the fragment's list only when the completed operation reports success.
 */
package dorrorex.app.profile

internal class RefreshOnSuccessCallback(val fragment: WidgetListFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success)
            fragment.loadMoreFromRefresh()
    }

}
