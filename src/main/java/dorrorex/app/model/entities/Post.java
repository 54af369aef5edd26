/*
 * Mutable data holder for a post, with its author, sport, spot, message, media, counts and short
 * excerpts of likers and comments; the id goes to the Entity base through the constructor.
 */
package dorrorex.app.model.entities;

import kotlin.collections.EmptyList;
import dorrorex.app.model.Sport;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.WidgetString;
import org.threeten.bp.Instant;

import java.util.List;

public final class Post extends Entity {

    public String webUrl;
    public Instant created;
    public Sport sport;
    public Spot spot;
    /**
     * Comment and like counts default to 0; liked defaults to false.
     */
    public int commentCount;
    public int likeCount;
    public String message;
    /**
     * Starts as the shared immutable Kotlin empty list, so code must assign a new list rather than
     * add to this one; the same holds for the comment and image excerpts.
     */
    public List<User> likesExcerpt = (List) EmptyList.INSTANCE;
    public User user;
    public Video video;
    public WidgetString formattedLikes;
    public List<Comment> commentsExcerpt = (List) EmptyList.INSTANCE;
    public List<Image> images = (List) EmptyList.INSTANCE;
    public boolean liked;

    public Post(Id id) {
        super(id);
    }

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    public static final ConstructorMarker DEFAULT_MARKER8 = new ConstructorMarker((byte) 0);
}
