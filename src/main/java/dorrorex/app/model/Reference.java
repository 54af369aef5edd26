/*
 * Models which screen or root model a piece of source data belongs to, as a closed hierarchy:
 * Reference's private constructor lets only its nested classes extend it. Variants with no data
 * are singletons reached through their static instance field, so identity comparison is enough for
 * them. Variants that carry an Id or a group id compare by that value through equals and hashCode,
 * and print it in toString. Nesting groups related variants under a root, but each nested class is
 * static and extends Reference directly, not its enclosing class.
 */
package dorrorex.app.model;

import dorrorex.app.model.ids.Id;
import kotlin.jvm.internal.Intrinsics;

/**
 * The [Reference] indicates the (root) model to which a particular source model belongs.
 */
public abstract class Reference {

    /**
     * Private, so only classes nested inside Reference can subclass it; code elsewhere can't add
     * new variants.
     */
    private Reference() {
    }

    /**
     * The feed, search and profile variants carry no data; each is a singleton whose equality is
     * the default object identity, which works because the private constructor allows only the one
     * instance.
     */
    public static final class FeedReference extends Reference {
        /**
         * Created once during class initialization; all code shares this one object.
         */
        public static final FeedReference instance = new FeedReference();

        private FeedReference() {
        }
    }

    public static final class SearchReference extends Reference {
        public static final SearchReference instance = new SearchReference();

        private SearchReference() {
        }
    }

    public static final class ProfileReference extends Reference {
        public static final ProfileReference instance = new ProfileReference();

        private ProfileReference() {
        }

        /**
         * Nested in ProfileReference for grouping only; it extends Reference, not
         * ProfileReference, so instanceof ProfileReference is false for it.
         */
        public static final class ProfileNoReference extends Reference {
            public static final ProfileNoReference instance = new ProfileNoReference();

            private ProfileNoReference() {
            }
        }
    }

    /**
     * Unlike the other roots, RouteRoot does not extend Reference, so its instance is not a
     * Reference; it serves as the enclosing scope of the five route variants below, which do
     * extend it.
     */
    public static final class RouteRoot {
        public static final RouteRoot instance = new RouteRoot();

        private RouteRoot() {
        }

        /**
         * Each route variant is a data-free singleton; callers tell them apart by identity or
         * instanceof.
         */
        public static final class RouteNoReference extends Reference {
            public static final RouteNoReference instance = new RouteNoReference();

            private RouteNoReference() {
            }
        }

        public static final class RouteListReference extends Reference {
            public static final RouteListReference instance = new RouteListReference();

            private RouteListReference() {
            }
        }

        public static final class RouteDetailReference extends Reference {
            public static final RouteDetailReference instance = new RouteDetailReference();

            private RouteDetailReference() {
            }
        }

        public static final class RouteEditReference extends Reference {
            public static final RouteEditReference instance = new RouteEditReference();

            private RouteEditReference() {
            }
        }

        public static final class RouteSearchReference extends Reference {
            public static final RouteSearchReference instance = new RouteSearchReference();

            private RouteSearchReference() {
            }
        }
    }

    /**
     * ExperienceRoot is itself a Reference, unlike RouteRoot, and encloses the experience empty,
     * list and detail variants.
     */
    public static final class ExperienceRoot extends Reference {
        public static final ExperienceRoot instance = new ExperienceRoot();

        private ExperienceRoot() {
        }

        public static final class ExperienceNoReference extends Reference {
            public static final ExperienceNoReference instance = new ExperienceNoReference();

            private ExperienceNoReference() {
            }
        }

        public static final class ExperienceListReference extends Reference {
            public static final ExperienceListReference instance = new ExperienceListReference();

            private ExperienceListReference() {
            }
        }

        /**
         * The detail variant is a singleton that also scopes six detail-section singletons; those
         * extend Reference directly, so a sessions reference is not an instance of
         * ExperienceDetailReference.
         */
        public static final class ExperienceDetailReference extends Reference {
            public static final ExperienceDetailReference instance = new ExperienceDetailReference();

            private ExperienceDetailReference() {
            }

            public static final class ExperienceDetailInfoReference extends Reference {
                public static final ExperienceDetailInfoReference instance = new ExperienceDetailInfoReference();

                private ExperienceDetailInfoReference() {
                }
            }

            public static final class ExperienceDetailSessionsReference extends Reference {
                public static final ExperienceDetailSessionsReference instance = new ExperienceDetailSessionsReference();

                private ExperienceDetailSessionsReference() {
                }
            }

            public static final class ExperienceDetailReviewsReference extends Reference {
                public static final ExperienceDetailReviewsReference instance = new ExperienceDetailReviewsReference();

                private ExperienceDetailReviewsReference() {
                }
            }

            public static final class ExperienceDetailPricesReference extends Reference {
                public static final ExperienceDetailPricesReference instance = new ExperienceDetailPricesReference();

                private ExperienceDetailPricesReference() {
                }
            }

            public static final class ExperienceDetailBookingReference extends Reference {
                public static final ExperienceDetailBookingReference instance = new ExperienceDetailBookingReference();

                private ExperienceDetailBookingReference() {
                }
            }

            /**
             * The empty choice among the detail sections, distinct from ExperienceNoReference one
             * level up.
             */
            public static final class ExperienceDetailNoReference extends Reference {
                public static final ExperienceDetailNoReference instance = new ExperienceDetailNoReference();

                private ExperienceDetailNoReference() {
                }
            }
        }
    }

    /**
     * NoReference and PlaceholderReference are top-level singletons with no data, separate from
     * the per-root empty variants such as PostNoReference.
     */
    public static final class NoReference extends Reference {

        public static final NoReference instance = new NoReference();

        private NoReference() {
        }
    }

    public static final class PlaceholderReference extends Reference {
        public static final PlaceholderReference instance = new PlaceholderReference();

        private PlaceholderReference() {
        }
    }

    // - Post root

    public static final class PostReference extends Reference {
        /**
         * Public and set once, from a constructor argument that is checked to be non-null.
         */
        public final Id postId;

        /**
         * Throws from the Kotlin null check when id is null, so every PostReference built here
         * carries an id.
         */
        public PostReference(Id id) {
            Intrinsics.checkParameterIsNotNull(id, "id");

            postId = id;
        }

        @Override
        public boolean equals(Object obj) {
            // The same-instance shortcut comes first; then instanceof rejects null and other
            // variants, including a LikesReference with an equal post id. Because the class is
            // final, this acts as an exact type check and keeps equals symmetric.
            if (this == obj) return true;
            if (!(obj instanceof PostReference)) return false;

            PostReference r = (PostReference) (obj);

            // areEqual treats two nulls as equal and otherwise delegates to Id.equals, so two
            // PostReferences built from equal ids are equal.
            return Intrinsics.areEqual(postId, r.postId);
        }

        @Override
        public int hashCode() {
            // Uses the id's hash, so equal references land in the same hash bucket; the 0 branch
            // covers a null id.
            return (postId != null) ? postId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Post(id=" + postId + ')';
        }

        /**
         * Also nested only for grouping; it extends Reference, not PostReference.
         */
        public static final class PostNoReference extends Reference {
            public static final PostNoReference instance = new PostNoReference();

            private PostNoReference() {
            }
        }

        /**
         * Carries its own post id and compares only against other LikesReferences; a PostReference
         * and a LikesReference for the same id are never equal, since each equals method checks
         * its own class.
         */
        public static final class LikesReference extends Reference {
            public final Id postId;

            public LikesReference(Id postId) {
                Intrinsics.checkParameterIsNotNull(postId, "postId");

                // Stored as given after the null check, in a public final field.
                this.postId = postId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof LikesReference)) return false;

                LikesReference r = (LikesReference) (obj);

                return Intrinsics.areEqual(postId, r.postId);
            }

            @Override
            public int hashCode() {
                // Shares its hash with a PostReference for the same id; equals still separates the
                // two in a hash set.
                return (postId != null) ? postId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Likes(postId=" + postId + ')';
            }
        }
    }

    public static final class PlaceReference extends Reference {
        /**
         * Private, with no getter in this class, so the id is visible only through equals,
         * hashCode and toString.
         */
        private final Id placeId;

        public PlaceReference(Id id) {
            Intrinsics.checkParameterIsNotNull(id, "id");

            placeId = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof PlaceReference)) return false;

            PlaceReference r = (PlaceReference) (obj);

            // Equal when both place ids are equal under Id.equals.
            return Intrinsics.areEqual(placeId, r.placeId);
        }

        @Override
        public int hashCode() {
            return (placeId != null) ? placeId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Place(id=" + placeId + ')';
        }
    }

    /**
     * Follows the same value pattern as PostReference: the non-null comment id alone decides
     * equality and hash.
     */
    public static final class CommentReference extends Reference {
        public final Id commentId;

        public CommentReference(Id id) {
            Intrinsics.checkParameterIsNotNull(id, "id");

            commentId = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof CommentReference)) return false;

            CommentReference r = (CommentReference) (obj);

            return Intrinsics.areEqual(commentId, r.commentId);
        }

        @Override
        public int hashCode() {
            return (commentId != null) ? commentId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Comment(id=" + commentId + ')';
        }
    }

    public static final class ExperiencesReference extends Reference {

        /**
         * May be null: neither constructor checks it, and equals, hashCode and toString all handle
         * null, printing atWidgetGroupId=null and hashing to 0.
         */
        public final String widgetGroupId;

        /**
         * Delegates to the one-argument constructor with null, giving a reference with no widget
         * group; being private, it can be called only from code within Reference.
         */
        private ExperiencesReference() {
            this(null);
        }

        public ExperiencesReference(String widgetGroupId) {
            // Stored without a null check, unlike in the Id-based variants.
            this.widgetGroupId = widgetGroupId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ExperiencesReference)) return false;

            ExperiencesReference r = (ExperiencesReference) (obj);

            // Two instances with null ids are equal, while a null id and a set id are not; for
            // example, ExperiencesReference("a") equals ExperiencesReference("a") but not
            // ExperiencesReference(null).
            return Intrinsics.areEqual(widgetGroupId, r.widgetGroupId);
        }

        @Override
        public int hashCode() {
            // Uses String.hashCode, so equal group ids give equal hashes, matching equals.
            return (widgetGroupId != null) ? widgetGroupId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Experiences(atWidgetGroupId=" + widgetGroupId + ')';
        }
    }

    // - Expert root

    public static final class ExpertReference extends Reference {
        /**
         * The expert id, non-null because of the constructor check; the expert sub-references
         * below each hold their own id field rather than a link to this reference.
         */
        public final Id expertId;

        public ExpertReference(Id id) {
            Intrinsics.checkParameterIsNotNull(id, "id");

            expertId = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ExpertReference)) return false;

            ExpertReference r = (ExpertReference) (obj);

            // Equal only to another ExpertReference with an equal id; sub-references with the same
            // id are different classes and compare unequal.
            return Intrinsics.areEqual(expertId, r.expertId);
        }

        @Override
        public int hashCode() {
            return (expertId != null) ? expertId.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Expert(id=" + expertId + ')';
        }

        /**
         * ExpertNoReference does not extend Reference, so its instance is not a Reference; it only
         * scopes ExpertCreationReference.
         */
        public static final class ExpertNoReference {
            /**
             * Created at class initialization like the Reference singletons, though this type sits
             * outside the hierarchy.
             */
            public static final ExpertNoReference instance = new ExpertNoReference();

            private ExpertNoReference() {
            }

            /**
             * Compares by expert id like the others, but only with other creation references; its
             * toString text, Creation(expertId=...), matches that of
             * ExpertReviewCreationReference, so the printed form alone can't tell the two apart.
             */
            public static final class ExpertCreationReference extends Reference {
                public final Id expertId;

                public ExpertCreationReference(Id expertId) {
                    Intrinsics.checkParameterIsNotNull(expertId, "expertId");

                    this.expertId = expertId;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) return true;
                    if (!(obj instanceof ExpertCreationReference)) return false;

                    ExpertCreationReference r = (ExpertCreationReference) (obj);

                    return Intrinsics.areEqual(expertId, r.expertId);
                }

                @Override
                public int hashCode() {
                    return (expertId != null) ? expertId.hashCode() : 0;
                }

                @Override
                public String toString() {
                    return "Creation(expertId=" + expertId + ')';
                }
            }
        }

        public static final class ExpertReviewsReference extends Reference {
            public final Id expertId;

            public ExpertReviewsReference(Id expertId) {
                Intrinsics.checkParameterIsNotNull(expertId, "expertId");

                this.expertId = expertId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof ExpertReviewsReference)) return false;

                ExpertReviewsReference r = (ExpertReviewsReference) (obj);

                return Intrinsics.areEqual(expertId, r.expertId);
            }

            @Override
            public int hashCode() {
                return (expertId != null) ? expertId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Reviews(expertId=" + expertId + ')';
            }

            /**
             * Nested in ExpertReviewsReference but not a subclass of it; equality is limited to
             * its own class, so it never equals a reviews or creation reference with the same id.
             */
            public static final class ExpertReviewCreationReference extends Reference {
                public final Id expertId;

                public ExpertReviewCreationReference(Id expertId) {
                    Intrinsics.checkParameterIsNotNull(expertId, "expertId");

                    this.expertId = expertId;
                }

                @Override
                public boolean equals(Object obj) {
                    if (this == obj) return true;
                    if (!(obj instanceof ExpertReviewCreationReference)) return false;

                    ExpertReviewCreationReference r = (ExpertReviewCreationReference) (obj);

                    return Intrinsics.areEqual(expertId, r.expertId);
                }

                @Override
                public int hashCode() {
                    return (expertId != null) ? expertId.hashCode() : 0;
                }

                @Override
                public String toString() {
                    return "Creation(expertId=" + expertId + ')';
                }
            }
        }

        /**
         * Follows the same pattern: a non-null id goes in, and value equality within this class
         * comes out.
         */
        public static final class ExpertSharingReference extends Reference {
            public final Id expertId;

            public ExpertSharingReference(Id expertId) {
                Intrinsics.checkParameterIsNotNull(expertId, "expertId");

                this.expertId = expertId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof ExpertSharingReference)) return false;

                ExpertSharingReference r = (ExpertSharingReference) (obj);

                return Intrinsics.areEqual(expertId, r.expertId);
            }

            @Override
            public int hashCode() {
                return (expertId != null) ? expertId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Sharing(expertId=" + expertId + ')';
            }
        }
    }

    // - User root

    public static final class UserReference extends Reference {
        /**
         * The user id, checked non-null; the four user sub-references below hold their own id
         * field.
         */
        public final Id userId;

        public UserReference(Id id) {
            Intrinsics.checkParameterIsNotNull(id, "id");

            userId = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof UserReference)) return false;

            UserReference r = (UserReference) (obj);

            return Intrinsics.areEqual(userId, r.userId);
        }

        @Override
        public int hashCode() {
            return (userId != null) ? userId.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Prints as User(id=...); the sub-references print their own labels followed by
            // userId=.
            return "User(id=" + userId + ')';
        }

        // - User submodels

        public static final class FollowersReference extends Reference {
            /**
             * Followers, followees, media and posts each pair one user id with value equality
             * confined to their own class; for example, FollowersReference(x) and
             * FolloweesReference(x) differ although both wrap x.
             */
            public final Id userId;

            public FollowersReference(Id userId) {
                Intrinsics.checkParameterIsNotNull(userId, "userId");

                this.userId = userId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof FollowersReference)) return false;

                FollowersReference r = (FollowersReference) (obj);

                return Intrinsics.areEqual(userId, r.userId);
            }

            @Override
            public int hashCode() {
                return (userId != null) ? userId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Followers(userId=" + userId + ')';
            }
        }

        public static final class FolloweesReference extends Reference {
            public final Id userId;

            public FolloweesReference(Id userId) {
                Intrinsics.checkParameterIsNotNull(userId, "userId");

                this.userId = userId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof FolloweesReference)) return false;

                FolloweesReference r = (FolloweesReference) (obj);

                // Matches only another FolloweesReference; a FollowersReference for the same user
                // is unequal.
                return Intrinsics.areEqual(userId, r.userId);
            }

            @Override
            public int hashCode() {
                return (userId != null) ? userId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Followees(userId=" + userId + ')';
            }
        }

        public static final class MediaReference extends Reference {
            public final Id userId;

            public MediaReference(Id userId) {
                Intrinsics.checkParameterIsNotNull(userId, "userId");

                this.userId = userId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof MediaReference)) return false;

                MediaReference r = (MediaReference) (obj);

                // Compares the user ids through Id.equals, tolerating null through areEqual.
                return Intrinsics.areEqual(userId, r.userId);
            }

            @Override
            public int hashCode() {
                return (userId != null) ? userId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Media(userId=" + userId + ')';
            }
        }

        public static final class PostsReference extends Reference {
            public final Id userId;

            public PostsReference(Id userId) {
                Intrinsics.checkParameterIsNotNull(userId, "userId");

                this.userId = userId;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                if (!(obj instanceof PostsReference)) return false;

                PostsReference r = (PostsReference) (obj);

                return Intrinsics.areEqual(userId, r.userId);
            }

            @Override
            public int hashCode() {
                // The hash follows the user id, so a PostsReference and a MediaReference for the
                // same user share a hash but stay unequal.
                return (userId != null) ? userId.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Posts(userId=" + userId + ')';
            }
        }
    }

}
