/*
 * Reads, sets and streams changes of the composer's busy-or-free state.
 */
package dorrorex.app.composer;

import rx.Observable;

public interface ComposerStateSource {
    Observable<ComposerState> getStateChanges();
    ComposerState getState();
    void setState(ComposerState state);
}
