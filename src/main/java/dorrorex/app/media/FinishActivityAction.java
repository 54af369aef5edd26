/*
 * A no-argument callback that finishes the activity hosting the video fragment; SetupAction passes
 * it to the error handler together with RetryAction.
 */
package dorrorex.app.media;

import android.support.v4.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class FinishActivityAction extends Lambda implements Function0 {
        final SetupAction setupAction;

        @Override
        public final Object invoke() {
            // Adapts the void invokeUnit to the Function0 contract by returning Unit.
            invokeUnit();
            return Unit.INSTANCE;
        }

        public final void invokeUnit() {
            FragmentActivity activity = this.setupAction.fragment.getActivity();
            // getActivity is null once the fragment is detached, and then nothing happens.
            if (activity != null) {
                activity.finish();
            }
        }

        FinishActivityAction(SetupAction setupAction) {
            super(0);
            this.setupAction = setupAction;
        }
    }
