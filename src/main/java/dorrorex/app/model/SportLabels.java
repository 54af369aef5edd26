/*
 * Maps each Sport to a fixed English display label through a switch over the enum.
 */
package dorrorex.app.model;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SportLabels {

    public static final String label(Sport $receiver) {

        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        String str;

        switch ($receiver) {
            case KITESURFING:
                str = "Kitesurfing";
                break;
            case PADDLEBOARDING:
                str = "Paddleboarding";
                break;
            case SKATEBOARDING:
                str = "Skateboarding";
                break;
            case SURFING:
                str = "Surfing";
                break;
            // Reached only if Sport gains a constant without a case here, which then throws
            // NoWhenBranchMatchedException instead of returning null.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return str;
    }
}
