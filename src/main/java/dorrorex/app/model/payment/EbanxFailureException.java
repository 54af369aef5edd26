/*
 * Failure raised for EBANX payment errors. It adds a provider error code to the developer and user
 * messages held by FailureException, and it passes a fixed true flag to the superclass.
 */
package dorrorex.app.model.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.exceptions.FailureException;

public final class EbanxFailureException extends FailureException {

    private final String errorCode;

    public EbanxFailureException(Throwable cause, String developerMessage, String errorCode, String userMessage) {
        // The superclass takes userMessage before developerMessage, the reverse of this
        // constructor's parameter order.
        super(cause, userMessage, developerMessage, true);
        Intrinsics.checkParameterIsNotNull(developerMessage, "developerMessage");
        Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
        Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
        this.errorCode = errorCode;
    }

    public EbanxFailureException(Throwable cause, String developerMessage, String errorCode, String userMessage, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 1 replaces cause with null; the other arguments are always passed through.
        this((mask & 1) != 0 ? (Throwable) null : cause, developerMessage, errorCode, userMessage);
    }

    public final String getErrorCode() {
        return errorCode;
    }

    @Override
    public final String toString() {
        // Builds a readable summary from the superclass getters plus errorCode.
        return "EbanxFailureException { developerMessage: " + getDeveloperMessage() + ", errorCode: " + errorCode + ", isPermanent: " + isPermanent() + ", userMessage: " + getUserMessage() + " }";
    }
}
