/*
 * No-argument callback that forwards a fixed widget intent to the fragment's handleIntent.
 */
package dorrorex.app.profile

import dorrorex.app.model.style.WidgetIntent

internal class HandleIntentCallback(val fragment: WidgetListFragment, val intent: WidgetIntent) : () -> Unit {
    override fun invoke() {
        fragment.handleIntent(intent)
    }

}
