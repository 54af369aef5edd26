/*
 * Maps a thrown exception to an ErrorCode so callers can tell client-side connection failures from
 * server-side ones. The class holds no state beyond a reference to its one instance, which is set
 * when the class loads.
 */
package dorrorex.app.api;

import java.io.InterruptedIOException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.model.enums.ErrorCode;

public final class ConnectionErrors {
    /**
     * Static initializers run in textual order, so this null assignment runs first and the static
     * block below then replaces it with the one instance.
     */
    public static ConnectionErrors instance = null;

    // Creates the singleton instance when the class is loaded.
    static {
        new ConnectionErrors();
    }

    {
        instance = this;
    }

    private ConnectionErrors() {
    }

    /**
     * Checks run in order. Host-resolution, routing, timeout and interrupted-I/O failures are
     * client-side, and socket timeouts are included because they subclass InterruptedIOException.
     * An unreachable port is server-side, and any other throwable is UNKNOWN.
     */
    public static ErrorCode classify(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        if ((throwable instanceof NoRouteToHostException) || (throwable instanceof UnknownHostException) || (throwable instanceof TimeoutException) || (throwable instanceof InterruptedIOException)) {
            return ErrorCode.CONNECTION_FAILED_CLIENT_SIDE;
        }
        if (throwable instanceof PortUnreachableException) {
            return ErrorCode.CONNECTION_FAILED_SERVER_SIDE;
        }
        return ErrorCode.UNKNOWN;
    }
}
