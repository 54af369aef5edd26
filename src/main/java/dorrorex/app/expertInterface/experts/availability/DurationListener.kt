package dorrorex.app.expertInterface.experts.availability

import i.c.b_2

/**
 * Opens the duration picker, starting from the tapped duration value.
 */
internal class DurationListener(private val view: ExpertSessionView) : b_2<Int> {
    override fun call(duration: Int) {
        view.showDurationPicker(duration)
    }
}
