/*
 * Mutable data holder for a user's profile, account, follower counts, per-sport statistics and
 * contact details, plus nested value types. UserStatistics is an immutable triple of counts with
 * value equality and a JSON export, and Account wraps a name with value equality. UserRelationship
 * maps each follow state to a string id through the Identifiable contract, and isFollowing reads
 * that state.
 */
package dorrorex.app.model.entities;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.model.Sport;
import dorrorex.app.model.enums.Identifiable;
import dorrorex.app.model.ids.Id;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class User extends Entity {

    public static final Companion Companion = new Companion((byte) 0);

    private static final String typeName = "User";

    public Account account;
    public Integer color;
    public Image avatar;
    public Image largeAvatar;
    public Date lastFollowerAddedDate;
    /**
     * Collection fields start as Kotlin's immutable empty set, list or map, so replace them with
     * new collections instead of mutating them.
     */
    public Set<? extends Sport> allowedExpertSports = SetsKt.emptySet();
    public String bio;
    public Date createdAt;
    public int followerCount;
    public int followingCount;
    public String location;
    public List<? extends Sport> interests = CollectionsKt.emptyList();

    public String email;
    public String name;
    public String initials;

    public Expert expert;
    /**
     * Defaults to NONE, so a fresh user counts as not followed until a relationship is assigned.
     */
    public UserRelationship relationship = UserRelationship.NONE;
    public int unreadNotificationCount;
    /**
     * A fresh user gets all-zero overall statistics rather than null.
     */
    public UserStatistics statistics = new UserStatistics();
    public Map<Sport, UserStatistics> statisticsBySport = MapsKt.emptyMap();
    public String mobilePhoneNumber;
    public String pushToken;
    public boolean hasPassword;
    public String pendingEmail;

    public User(Id id) {
        super(id);
    }

    /**
     * True only for FOLLOWEE and MUTUALLY_FOLLOWED; FOLLOWER, SELF and NONE give false.
     */
    public final boolean isFollowing() {
        return relationship == UserRelationship.FOLLOWEE ||
            relationship == UserRelationship.MUTUALLY_FOLLOWED;
    }

    public static final class Account {

        public final String name;

        public Account(String name) {
            this.name = name;
        }

        /**
         * Used for the no-name case, where the account name becomes an empty string rather than
         * null.
         */
        private Account() {
            this("");
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            // Accounts are equal when both names are equal, two null names included; hashCode uses
            // 0 for a null name so it agrees.
            if (other instanceof Account) {
                if (Objects.equals(name, ((Account) other).name)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public final int hashCode() {
            return name != null ? name.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "Account(name=" + name + ")";
        }

    }

    public static final class UserStatistics {

        public final int favoriteCount;
        public final int imageCount;
        public final int postCount;

        public UserStatistics(int favoriteCount, int imageCount, int postCount) {
            this.favoriteCount = favoriteCount;
            this.imageCount = imageCount;
            this.postCount = postCount;
        }

        public UserStatistics() {
            this(0, 0, 0);
        }

        /**
         * Builds a JsonObject with favoriteCount, imageCount and postCount keys boxed as Integer
         * values, so (2, 5, 7) gives favoriteCount=2, imageCount=5, postCount=7.
         */
        public final JsonObject toMap() {
            JsonObject map = new JsonObject();
            map.putAll(MapsKt.mapOf(
                    new Pair<>("favoriteCount", Integer.valueOf(favoriteCount)),
                    new Pair<>("imageCount", Integer.valueOf(imageCount)),
                    new Pair<>("postCount", Integer.valueOf(postCount))
            ));

            return map;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof UserStatistics) {
                UserStatistics statistics = (UserStatistics) other;
                // Equal only when all three counts match.
                if (favoriteCount == statistics.favoriteCount &&
                    imageCount == statistics.imageCount &&
                    postCount == statistics.postCount)
                    return true;
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier hash over the three counts in field order, so (1, 2, 3) gives
            // (1*31+2)*31+3 = 1026, with int overflow wrapping silently.
            int result = favoriteCount;
            result = 31 * result + imageCount;
            result = 31 * result + postCount;
            return result;
        }

        @Override
        public final String toString() {
            return "UserStatistics(favoriteCount=" + favoriteCount + ", imageCount=" + imageCount +
                    ", postCount=" + postCount + ")";
        }

    }

    public enum UserRelationship implements Identifiable<UserRelationship> {
        NONE("none"),
        FOLLOWEE("followee"),
        FOLLOWER("follower"),
        MUTUALLY_FOLLOWED("mutuallyFollowed"),
        SELF("self");

        /**
         * The id is the string form exposed through Identifiable and matched by EnumLookup.fromId.
         */
        private final String id;

        UserRelationship(String id) {
            this.id = id;
        }

        @Override
        public final String getId() {
            return id;
        }
    }

    /**
     * Holds no members; the byte constructor only delegates to the private one.
     */
    public static final class Companion {

        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

}
