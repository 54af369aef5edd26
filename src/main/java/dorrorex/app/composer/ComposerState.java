/*
 * Two states, busy or free, reported for the composer.
 */
package dorrorex.app.composer;

public enum ComposerState {
    BUSY,
    FREE
}
