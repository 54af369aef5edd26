/*
 * Relays each emitted duration, unchanged, to the view's duration picker.
 */
package dorrorex.app.expertInterface.experts.availability

import rx.functions.Action1

internal class DurationListener(private val view: ExpertSessionView) : Action1<Int> {
    override fun call(duration: Int) {
        view.showDurationPicker(duration)
    }
}
