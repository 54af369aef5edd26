/*
 * Named image renditions grouped by picture kind, each tied to a string id of the form
 * kind-WIDTHxHEIGHT, or master.
 */
package dorrorex.app.model.enums;

public enum PictureSize implements Identifiable<PictureSize> {

    EXPERT_PICTURE_80x80("expertPicture-80x80"),
    EXPERT_PICTURE_160x160("expertPicture-160x160"),
    EXPERT_PICTURE_240x240("expertPicture-240x240"),
    EXPERT_PICTURE_480x480("expertPicture-480x480"),
    EXPERT_PICTURE_1080x1080("expertPicture-1080x1080"),

    /**
     * Feed is the one non-square size, 800 by 640, and master carries no dimensions.
     */
    FEED_800X640("feed-800x640"),
    MASTER("master"),

    SPOT_120X120("spot-120x120"),
    SPOT_240X240("spot-240x240"),

    TEAM_PICTURE_80x80("teamPicture-80x80"),
    TEAM_PICTURE_160x160("teamPicture-160x160"),
    TEAM_PICTURE_240x240("teamPicture-240x240"),
    TEAM_PICTURE_480x480("teamPicture-480x480"),
    TEAM_PICTURE_1080x1080("teamPicture-1080x1080"),

    /**
     * The user sizes are declared out of ascending order, so ordinal order does not follow size.
     */
    USER_104X104("user-104x104"),
    USER_200X200("user-200x200"),
    USER_70x70("user-70x70");

    private final String id;

    PictureSize(String id) {
        this.id = id;
    }

    @Override
    public final String getId() {
        return id;
    }
}
