/*
 * FailureException that also records an ErrorCode kind. It takes its arguments in a different
 * order from the base constructor and adds the kind's id to toString.
 */
package dorrorex.app.model.exceptions;

import dorrorex.app.model.enums.ErrorCode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiFailureException extends FailureException {
    private final ErrorCode kind;

    /**
     * developerMessage becomes the exception message through the base class, which already rejects
     * a null userMessage or developerMessage.
     */
    public ApiFailureException(Throwable cause, String developerMessage, ErrorCode kind, boolean isPermanent, String userMessage) {
        super(cause, userMessage, developerMessage, isPermanent);
        Intrinsics.checkParameterIsNotNull(developerMessage, "developerMessage");
        Intrinsics.checkParameterIsNotNull(kind, "kind");
        Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
        this.kind = kind;
    }

    public final ErrorCode getKind() {
        return this.kind;
    }

    @Override
    public final String toString() {
        return "ApiFailureException { developerMessage: " + getDeveloperMessage() + ", kind: " + this.kind.getId() + ", isPermanent: " + isPermanent() + ", userMessage: " + getUserMessage() + " }";
    }

    /**
     * Bit 1 of mask replaces cause with null and bit 8 replaces isPermanent with false; other bits
     * are ignored. Example: mask 9 gives a non-permanent failure with no cause.
     */
    public ApiFailureException(Throwable cause, String developerMessage, ErrorCode kind, boolean isPermanent, String userMessage, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : cause, developerMessage, kind, (mask & 8) != 0 ? false : isPermanent, userMessage);
    }
}
