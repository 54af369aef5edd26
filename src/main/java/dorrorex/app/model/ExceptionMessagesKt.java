/*
 * Turns an exception into text for the user. It walks the cause chain looking for a
 * FailureException and takes its user message; otherwise it loads a generic internal-issue string
 * from the given Android Resources.
 */
package dorrorex.app.model;

import android.content.res.Resources;
import dorrorex.app.common.Resources2;
import dorrorex.app.model.exceptions.FailureException;
import kotlin.jvm.internal.Intrinsics;

public final class ExceptionMessagesKt {
    public static final String messageFor(Exception $receiver, Resources resources) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(resources, "resources");

        Throwable findCause = (Throwable) ($receiver);
        String userMessage = null;

        // Stops at the first FailureException, checking the outermost exception first; for
        // example, an IOException wrapping a FailureException yields the inner exception's user
        // message.
        while (true) {
            if (findCause == null) {
                break;
            } else if (findCause instanceof FailureException) {
                userMessage = ((FailureException) (findCause)).getUserMessage();
                break;
            } else {
                findCause = findCause.getCause();
            }
        }

        // Also reached when the FailureException it found has a null user message.
        if (userMessage == null) {
            String string = resources.getString(Resources2.Strings.error_internalIssue);

            userMessage = string;

            Intrinsics.checkExpressionValueIsNotNull(userMessage, "resources.getString(R.string.error_internalIssue)");
        }

        return (userMessage);
    }
}
