/*
 * On unsubscribe, cancels the stored call through its handle and clears the reference.
 */
package dorrorex.app.api

import rx.functions.Action0

class CancelAction(private val callOnSubscribe: CallOnSubscribe<*>) : Action0 {

    override fun call() {
        callOnSubscribe.subscription?.onComplete()
        callOnSubscribe.subscription = null
    }

}
