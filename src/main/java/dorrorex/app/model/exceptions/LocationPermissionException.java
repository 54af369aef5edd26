/*
 * Permanent FailureException for a location permission failure, which requires a non-null cause
 * and fixes the developer message to constant text.
 */
package dorrorex.app.model.exceptions;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPermissionException extends FailureException {
    public LocationPermissionException(Throwable cause, String userMessage) {
        super(cause, userMessage, "Insufficient permissons to request location updates, see exception message", true);
        Intrinsics.checkParameterIsNotNull(cause, "cause");
        Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
    }
}
