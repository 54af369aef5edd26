/*
 * Handle returned by execute: onComplete marks it cancelled, so callbacks drop results, and aborts
 * the HTTP call.
 */
package dorrorex.app.api

import okhttp3.Call
import dorrorex.app.platform.ActionCallback

class CancellableCall(private val httpCall: Call) : ActionCallback {

    var cancelled: Boolean = false

    override fun onComplete() {
        cancelled = true
        httpCall.cancel()
    }

}
