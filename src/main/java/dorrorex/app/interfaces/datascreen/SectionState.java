/*
 * Mutable per-section state: the current error message, empty by default, and a
 * CompositeSubscription created along with the state.
 */
package dorrorex.app.interfaces.datascreen;

import kotlin.jvm.internal.Intrinsics;

public final class SectionState {
    public String errorMessage = "";
    public final rx.subscriptions.CompositeSubscription errorSubject = new rx.subscriptions.CompositeSubscription();

    public final void setErrorMessage(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.errorMessage = str;
    }
}
