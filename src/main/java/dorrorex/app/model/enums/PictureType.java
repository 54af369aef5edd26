/*
 * Picture kinds by usage (expert, post, team, and user avatar in normal and large forms), each
 * with a camelCase string id.
 */
package dorrorex.app.model.enums;

public enum PictureType implements Identifiable<PictureType> {

    EXPERT_PICTURE("expertPicture"),
    POST("post"),
    TEAM_PICTURE("teamPicture"),
    USER_AVATAR("userAvatar"),
    USER_AVATAR_LARGE("userAvatarLarge");

    private final String id;

    PictureType(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
