/*
 * Groups small payload classes, one per tracked event; the outer class is a namespace whose static
 * block creates its single instance. Most payloads receive their values through a constructor into
 * final fields, where the screenTrackingName parameter lands in the screenName field.
 * DeepLinkEvent, ExceptionEvent, SportFilterEvent and SportSelectEvent instead expose mutable
 * public fields. VoidEvent and ScreenOpenedEvent carry no data, so the event's class is the whole
 * signal.
 */
package dorrorex.app.platform;

import android.net.Uri;
import dorrorex.app.model.Sport;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.datastructures.PostTargetingItem;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.ExpertReview;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.entities.Comment;

public final class TrackingEvents {

    /**
     * Only the static block calls this. It publishes itself through instance, which is null until
     * class initialization runs that block.
     */
    private TrackingEvents() {
        instance = this;
    }

    public final static class CommentEvent {

        public final Comment comment;
        public final String screenName;

        public CommentEvent(Comment comment, String screenTrackingName) {
            this.comment = comment;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * Base for events about one entity; subclasses fix the entity type, as ExpertReviewEntityEvent
     * does with ExpertReview.
     */
    public abstract static class EntityEvent<T extends Entity> {

        public final T entity;
        private final String screenName;

        public EntityEvent(T entity, String screenTrackingName) {
            this.entity = entity;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * Holds any Entity without a type parameter. Both fields are private, so only code inside
     * TrackingEvents can read them.
     */
    public final static class EntityScreenEvent {

        private final Entity entity;
        private final String screenName;

        public EntityScreenEvent(Entity entity, String screenTrackingName) {
            this.entity = entity;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * No constructor: uri starts null and is assigned after creation.
     */
    public final static class DeepLinkEvent {
        public Uri uri;
    }

    /**
     * Takes a caller-chosen context string instead of a screen name. The error must be a
     * FailureException, whereas ExceptionEvent accepts any Exception through a mutable field.
     */
    public final static class ErrorEvent {

        public final String context;
        public final FailureException error;

        public ErrorEvent(String context, FailureException error) {
            this.context = context;
            this.error = error;
        }
    }

    public final static class ExceptionEvent {
        public Exception exception;
    }

    /**
     * Fixes the entity type to ExpertReview, so entity is read as a review without a cast.
     */
    public final static class ExpertReviewEntityEvent extends EntityEvent<ExpertReview> {

        public ExpertReviewEntityEvent(ExpertReview expertReview, String screenTrackingName) {
            super(expertReview, screenTrackingName);
        }
    }

    /**
     * Carries the same data as ExpertReviewEntityEvent but does not extend EntityEvent, and both
     * of its fields are private.
     */
    public final static class ExpertReviewEvent {

        private final ExpertReview expertReview;
        private final String screenName;

        public ExpertReviewEvent(ExpertReview expertReview, String screenTrackingName) {
            this.expertReview = expertReview;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * The only payload pairing an Expert with a Sport; expert is private while sport is public.
     */
    public final static class ExpertViewed {

        private final Expert expert;
        public final Sport sport;

        public ExpertViewed(Expert expert, Sport sport) {
            this.expert = expert;
            this.sport = sport;
        }
    }

    public final static class PostEvent {

        public final Post post;
        public final String screenName;

        public PostEvent(Post post, String screenTrackingName) {
            this.post = post;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * Its fields match PostEvent exactly; because they are separate types, code can tell the two
     * apart by class.
     */
    public final static class PostScreenEvent {

        public final Post post;
        public final String screenName;

        public PostScreenEvent(Post post, String screenTrackingName) {
            this.post = post;
            this.screenName = screenTrackingName;
        }
    }

    /**
     * The constructor takes the targeting item, then the post, then the screen name.
     */
    public final static class PostTargetingEvent {

        public final PostTargetingItem targetingItem;
        public final Post post;
        public final String screenName;

        public PostTargetingEvent(
                PostTargetingItem targetingItem,
                Post post,
                String screenTrackingName) {
            this.targetingItem = targetingItem;
            this.post = post;
            this.screenName = screenTrackingName;
        }
    }

    public final static class SportEvent {

        public final Sport sport;

        public SportEvent(Sport sport) {
            this.sport = sport;
        }
    }

    /**
     * Both fields start null and are filled in after construction, as in SportSelectEvent.
     */
    public final static class SportFilterEvent {

        public Sport sport;
        public String filterText;
    }

    public final static class SportSelectEvent {

        public Sport sport;
        public String sportName;
    }

    public final static class SpotEvent {

        public final String screenName;
        private final Spot spot;
        public final Sport sport;

        /**
         * The screen name comes first here, unlike the other constructors, which take it last;
         * keep this order in mind when calling.
         */
        public SpotEvent(
                String screenTrackingName, Spot spot, Sport sport) {
            this.screenName = screenTrackingName;
            this.spot = spot;
            this.sport = sport;
        }
    }

    /**
     * UserAuthEvent, UserEvent and UserProfileEvent each hold one public final User and differ
     * only by type.
     */
    public final static class UserAuthEvent {

        public final User user;

        public UserAuthEvent(User user) {
            this.user = user;
        }
    }

    public final static class UserEvent {

        public final User user;

        public UserEvent(User user) {
            this.user = user;
        }
    }

    /**
     * user is private and screenName public, the same split as in UserScreenEvent.
     */
    public final static class UserLoginEvent {

        private final User user;
        public final String screenName;

        public UserLoginEvent(User user, String screenTrackingName) {
            this.user = user;
            this.screenName = screenTrackingName;
        }
    }

    public final static class UserProfileEvent {

        public final User user;

        public UserProfileEvent(User user) {
            this.user = user;
        }
    }

    public final static class UserScreenEvent {

        private final User user;
        public final String screenName;

        public UserScreenEvent(User user, String screenTrackingName) {
            this.user = user;
            this.screenName = screenTrackingName;
        }
    }

    public final static class VoidEvent {}

    public final static class ScreenOpenedEvent {}

    /**
     * Set by the constructor during static initialization.
     */
    public static TrackingEvents instance = null;

    static {
        new TrackingEvents();
    }
}
