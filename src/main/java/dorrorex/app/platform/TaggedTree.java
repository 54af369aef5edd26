/*
 * Timber tree that forwards every message to Timber under the fixed tag given at construction.
 */
package dorrorex.app.platform;

import timber.log.Timber;

/**
 * A class's logger under its own tag. Timber.tag() holds a tag for the next call only, so a logger
 * kept in a field hands each call on with the tag set again.
 */
public final class TaggedTree extends Timber.Tree {
    private final String tag;

    public TaggedTree(String tag) {
        this.tag = tag;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // the message already holds the stack trace of t, which the planted trees would add again
        Timber.tag(this.tag).log(priority, message);
    }
}
