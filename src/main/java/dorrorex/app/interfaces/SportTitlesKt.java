/*
 * Maps a Sport to the string resource id of its display name.
 */
package dorrorex.app.interfaces;

import android.support.annotation.StringRes;

import dorrorex.app.model.Sport;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SportTitlesKt {

    @StringRes
    public static final int getSportNameRes(Sport $receiver) {
        // A null receiver fails here, before the switch.
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        int result;
        // Each of the four handled sports returns its own name resource, e.g. SURFING yields
        // sport_surfing.
        switch ($receiver) {
            case SURFING:
                result = AppResources.StringResources.sport_surfing;
                break;
            case KITESURFING:
                result = AppResources.StringResources.sport_kitesurfing;
                break;
            case SKATEBOARDING:
                result = AppResources.StringResources.sport_skateboarding;
                break;
            case PADDLEBOARDING:
                result = AppResources.StringResources.sport_paddleboarding;
                break;
            // Any other Sport constant throws NoWhenBranchMatchedException instead of returning a
            // resource id.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return result;
    }
}
