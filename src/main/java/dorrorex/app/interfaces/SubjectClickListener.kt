/*
 * Click listener that emits its current value into a PublishSubject. attach keeps one listener per
 * view in a tag, so rebinding only updates value.
 */
package dorrorex.app.interfaces

import android.view.View
import rx.subjects.PublishSubject

class SubjectClickListener<V> constructor(private val _publishSubject: PublishSubject<V>) : View.OnClickListener {

    @JvmField
    var value: V? = null

    override fun onClick(view: View) {
        _publishSubject.onNext(value)
    }

    companion object {
        fun <V> attach(publishSubject: PublishSubject<V>, target: View): SubjectClickListener<V> {
            val listener: SubjectClickListener<V>
            // reuse the listener already stored on the view, if any
            val oldTag = target.getTag(AppResources.Ids.tag_click_listener)
            // A reused listener keeps the subject it was created with, and the publishSubject
            // argument is ignored.
            if (oldTag != null) {
                @Suppress("UNCHECKED_CAST")
                listener = oldTag as SubjectClickListener<V>
            } else {
                listener = SubjectClickListener(publishSubject)
                target.setTag(AppResources.Ids.tag_click_listener, listener)
            }
            target.setOnClickListener(listener)
            return listener
        }
    }
}
