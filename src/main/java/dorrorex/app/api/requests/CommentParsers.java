package dorrorex.app.api.requests;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.model.entities.Comment;

public final class CommentParsers {

    /**
     * Comment responses are resolved through the registry as Comment entities.
     */
    private static final ObjectReferenceParser<Comment> parser = new ObjectReferenceParser<>();

    public static final ObjectReferenceParser<Comment> parser() {
        return parser;
    }
}
