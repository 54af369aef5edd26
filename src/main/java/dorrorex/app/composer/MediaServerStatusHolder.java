/*
 * Keeps the current ComposerState, starting at FREE, and broadcasts each change. setState stores
 * the value before emitting it, so a subscriber that reads getState inside its callback sees the
 * new state. The subject does not replay, so a new subscriber must read getState for the current
 * value.
 */
package dorrorex.app.composer;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class MediaServerStatusHolder implements ComposerStateSource {
    private final PublishSubject<ComposerState> statusSubject;
    private ComposerState status;

    public MediaServerStatusHolder() {
        this.status = ComposerState.FREE;
        PublishSubject subject = PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
        this.statusSubject = subject;
    }

    @Override
    public final ComposerState getState() {
        return this.status;
    }

    @Override
    public final Observable<ComposerState> getStateChanges() {
        // Each call wraps the subject anew. Values are dropped for a subscriber that falls behind.
        Observable stateChanges = this.statusSubject.onBackpressureDrop();
        Intrinsics.checkExpressionValueIsNotNull(stateChanges, "statusUpdatedSubject.onBackpressureDrop()");
        return stateChanges;
    }

    @Override
    public final void setState(ComposerState mediaServerStatus) {
        Intrinsics.checkParameterIsNotNull(mediaServerStatus, "mediaServerStatus");
        this.status = mediaServerStatus;
        this.statusSubject.onNext(mediaServerStatus);
    }
}
