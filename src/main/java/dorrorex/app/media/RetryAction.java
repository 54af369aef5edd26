/*
 * Retry callback for a failed video load: it runs SetupAction again, which subscribes a fresh load
 * and adds it to the fragment's subscriptions.
 */
package dorrorex.app.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class RetryAction extends Lambda implements Function0 {
        final SetupAction setupAction;

        @Override
        public final Object invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        public final void invokeUnit() {
            this.setupAction.invokeUnit();
        }

        RetryAction(SetupAction setupAction) {
            super(0);
            this.setupAction = setupAction;
        }
    }
