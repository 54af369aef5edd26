package dorrorex.app.model.payment;

import e.f.b.f_2;
import e.f.b.j_2;

import dorrorex.app.model.exceptions.FailureException;

/**
 * Always passed to the superclass as permanent; the error code is kept alongside the messages.
 */
public final class EbanxFailureException extends FailureException {

    private final String errorCode;

    public EbanxFailureException(Throwable cause, String developerMessage, String errorCode, String userMessage) {
        // The superclass takes the user message before the developer message, the reverse of this
        // constructor's order.
        super(cause, userMessage, developerMessage, true);
        j_2.b(developerMessage, "developerMessage");
        j_2.b(errorCode, "errorCode");
        j_2.b(userMessage, "userMessage");
        this.errorCode = errorCode;
    }

    public EbanxFailureException(Throwable cause, String developerMessage, String errorCode, String userMessage, int mask, f_2 defaultConstructorMarker) {
        this((mask & 1) != 0 ? (Throwable) null : cause, developerMessage, errorCode, userMessage);
    }

    public final String getErrorCode() {
        return errorCode;
    }

    @Override
    public final String toString() {
        return "EbanxFailureException { developerMessage: " + getDeveloperMessage() + ", errorCode: " + errorCode + ", isPermanent: " + isPermanent() + ", userMessage: " + getUserMessage() + " }";
    }
}
