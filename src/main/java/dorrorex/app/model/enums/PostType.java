/*
 * Single post kind whose string id EnumLookup.fromId resolves from post.
 */
package dorrorex.app.model.enums;

public enum PostType implements Identifiable<PostType> {

    POST("post");

    private final String id;

    PostType(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
