/*
 * Checked exception that carries a user-facing message, a developer message that also serves as
 * getMessage(), and a flag saying whether the failure is permanent. toString prints all three but
 * not the cause.
 */
package dorrorex.app.model.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class FailureException extends Exception {
    public static final FailureCompanion Companion = new FailureCompanion((byte) 0);
    private final String developerMessage;
    private final boolean isPermanent;
    private final String userMessage;

    /**
     * Both messages must be non-null; the null checks run after the superclass constructor.
     */
    public FailureException(Throwable cause, String userMessage, String developerMessage, boolean isPermanent) {
        super(developerMessage, cause);
        Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
        Intrinsics.checkParameterIsNotNull(developerMessage, "developerMessage");
        this.userMessage = userMessage;
        this.developerMessage = developerMessage;
        this.isPermanent = isPermanent;
    }

    public final String getDeveloperMessage() {
        return this.developerMessage;
    }

    public final String getUserMessage() {
        return this.userMessage;
    }

    public final boolean isPermanent() {
        return this.isPermanent;
    }

    @Override
    public String toString() {
        return "FailureException { developerMessage: " + this.developerMessage + ", isPermanent: " + this.isPermanent + ", userMessage: " + this.userMessage + " }";
    }

    public static final class FailureCompanion {
        private FailureCompanion() {
        }

        public FailureCompanion(byte b) {
            this();
        }
    }

    /**
     * Bits of mask choose defaults: 1 sets cause to null, 4 uses userMessage as the developer
     * message, and 8 forces isPermanent to true. Example: mask 13 gives a permanent failure with
     * no cause whose two messages are the same string.
     */
    public FailureException(Throwable cause, String userMessage, String developerMessage, boolean isPermanent, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : cause, userMessage, (mask & 4) != 0 ? userMessage : developerMessage, (mask & 8) != 0 ? true : isPermanent);
    }
}
