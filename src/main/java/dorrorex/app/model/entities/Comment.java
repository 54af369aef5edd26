/*
 * Mutable record of one comment: the message text, its time, the Post it is on and the User who
 * wrote it.
 */
package dorrorex.app.model.entities;

import dorrorex.app.model.ids.Id;
import org.threeten.bp.Instant;

/**
 * Only the id is set by the constructor; every other field starts null.
 */
public final class Comment extends Entity {

    public String message;

    public Instant time;

    public Post post;

    public User user;

    public Comment(Id id) {
        super(id);
    }
}
