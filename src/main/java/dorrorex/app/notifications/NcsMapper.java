/*
 * Maps each notification preference to the string resource that labels it.
 */
package dorrorex.app.notifications;

import dorrorex.app.model.enums.NotificationPreference;

import kotlin.NoWhenBranchMatchedException;

public final class NcsMapper {
    public static final int getNcsStringRes(NotificationPreference preference) {
        int string;
        switch (preference) {
            case IMMEDIATELY: {
                string = R.string.ncs_immediately;
                break;
            }
            case IN_THE_APP: {
                string = R.string.ncs_in_the_app;
                break;
            }
            case NEVER: {
                string = R.string.ncs_never;
                break;
            }
            // An enum value without a case throws here; a null preference fails earlier with a
            // NullPointerException from the switch.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return string;
    }
}
