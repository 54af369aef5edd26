/*
 * Logs a failure and shows it in an alert dialog, as the error Action1 of an Rx subscription. A
 * FailureException supplies its own user message and suppresses retry when permanent; any other
 * value uses the configured message.
 */
package dorrorex.app.interfaces

import android.content.Context
import android.support.v7.app.AlertDialog
import dorrorex.app.model.exceptions.FailureException
import rx.functions.Action1
import timber.log.Timber

class ErrorDialogHandler<T>(private val context: Context, private val retry: (() -> Unit)? = null, private val dismiss: (() -> Unit)? = null, private val cancel: (() -> Unit)? = null, private val message: String? = null, private val title: String? = null) : Action1<Any?> {

    override fun call(throwable: Any?) {
        // The value must be a Throwable or null; anything else fails this cast.
        throwable as Throwable?
        Timber.tag("makeErrorHandler").e(throwable)

        // no retry for permanent failures
        var retry = retry
        if (throwable is FailureException && throwable.isPermanent) {
            retry = null
        }

        val errorMessage: String
        // For FailureException the constructor's message is ignored; a null or blank userMessage
        // falls back to the generic text.
        if (throwable is FailureException) {
            val userMessage = throwable.userMessage
            errorMessage =
                    if (userMessage == null || userMessage.isBlank())
                        context.getString(AppResources.StringResources.err_technicalDifficulties)
                    else
                        userMessage
        } else {
            // A null value also lands here.
            errorMessage = message
                    ?: context.getString(AppResources.StringResources.err_technicalDifficulties)
        }

        val builder = AlertDialog.Builder(context)
                .setMessage(errorMessage)
        if (title != null) {
            builder.setTitle(title)
        }
        if (retry != null)
            builder.setPositiveButton(AppResources.StringResources.btn_retry, RetryListener(retry))
        else
            builder.setPositiveButton(android.R.string.ok, DismissOkListener)
        if (dismiss != null)
            builder.setOnDismissListener(DismissListener(dismiss))
        // Cancel appears with retry even without a cancel callback, then only dismissing; a
        // permanent failure with no cancel callback leaves just OK.
        if (cancel != null || retry != null)
            builder.setNegativeButton(android.R.string.cancel, CancelListener(cancel))
        builder.show()
    }


}
