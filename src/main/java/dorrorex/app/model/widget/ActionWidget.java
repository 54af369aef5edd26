/*
 * Immutable widget model that pairs display data (a title, an optional subtitle and three image
 * slots) with an optional tap behaviour held in a nested Action. Action has two concrete kinds:
 * FollowAction carries follow and unfollow titles plus the user Id they target, and SimpleAction
 * carries a WidgetIntent with a title. The widget's id is exposed only through getLabel from
 * Labeled. Each constructor checks its required arguments with Kotlin's Intrinsics, which throws
 * as soon as one is null, so a constructed object always has them set.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ActionWidget implements Labeled {
    // May be null, since the constructor does not check it, so a widget can carry no action at
    // all.
    public final ActionWidget.Action action;
    // Required, unlike foregroundImage, icon and subtitle, which the constructor accepts as null.
    public final WidgetIcon backgroundImage;
    public final WidgetIcon foregroundImage;
    public final WidgetIcon icon;
    public final String subtitle;
    public final String title;
    // Private, so it is readable only through getLabel.
    private final String id;

    public ActionWidget(String id, Action action,
                        WidgetIcon backgroundImage,
                        WidgetIcon foregroundImage,
                        WidgetIcon icon,
                        String subtitle, String title) {
        // Only id, backgroundImage and title are checked; the other four arguments may be null and
        // are stored as given.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(backgroundImage, "backgroundImage");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.id = id;
        this.action = action;
        this.backgroundImage = backgroundImage;
        this.foregroundImage = foregroundImage;
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public final String getLabel() {
        return id;
    }

    // Base of the tap behaviours; because the no-argument constructor is private, subclasses have
    // to go through the byte constructor.
    public abstract static class Action {
        private Action() {
        }

        // Public entry point to the private constructor, used by the nested subclasses.
        public Action(byte marker) {
            // The marker value is not read; subclasses pass 0 only to select this overload.
            this();
        }

        /**
         * Follow toggle for one user: followTitle and unfollowTitle are the two visible labels,
         * and the two tracking strings are optional private companions that only equals, hashCode
         * and toString read.
         */
        @SuppressWarnings("WeakerAccess")
        public static final class FollowAction extends Action {
            public final String followTitle;
            private final String followTitleForTracking;
            public final String unfollowTitle;
            private final String unfollowTitleForTracking;
            public final Id userId;

            public FollowAction(String followTitle,
                                String followTitleForTracking,
                                String unfollowTitle,
                                String unfollowTitleForTracking,
                                Id userId) {
                super((byte) 0);
                // followTitle, unfollowTitle and userId are required; both tracking strings may be
                // null.
                Intrinsics.checkParameterIsNotNull(followTitle, "followTitle");
                Intrinsics.checkParameterIsNotNull(unfollowTitle, "unfollowTitle");
                Intrinsics.checkParameterIsNotNull(userId, "userId");
                this.followTitle = followTitle;
                this.followTitleForTracking = followTitleForTracking;
                this.unfollowTitle = unfollowTitle;
                this.unfollowTitleForTracking = unfollowTitleForTracking;
                this.userId = userId;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof FollowAction)) {
                    return false;
                }
                FollowAction other = (FollowAction) o;
                // All five fields take part, including the private tracking strings, so two
                // actions that differ only in a tracking string are unequal; areEqual treats two
                // nulls as equal.
                return Intrinsics.areEqual(followTitle, other.followTitle)
                        && Intrinsics.areEqual(followTitleForTracking, other.followTitleForTracking)
                        && Intrinsics.areEqual(unfollowTitle, other.unfollowTitle)
                        && Intrinsics.areEqual(unfollowTitleForTracking, other.unfollowTitleForTracking)
                        && Intrinsics.areEqual(userId, other.userId);
            }

            @Override
            public final int hashCode() {
                // Folds the fields in equals order with the 31 multiplier, a null counting as 0,
                // so equal actions hash alike; int overflow simply wraps.
                int result = followTitle != null ? followTitle.hashCode() : 0;
                result = result * 31 + (followTitleForTracking != null ? followTitleForTracking.hashCode() : 0);
                result = result * 31 + (unfollowTitle != null ? unfollowTitle.hashCode() : 0);
                result = result * 31 + (unfollowTitleForTracking != null ? unfollowTitleForTracking.hashCode() : 0);
                result = result * 31 + (userId != null ? userId.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                // Prints the private tracking strings too, under the short name Follow.
                return "Follow(followTitle=" + followTitle + ", followTitleForTracking=" + followTitleForTracking
                        + ", unfollowTitle=" + unfollowTitle + ", unfollowTitleForTracking="
                        + unfollowTitleForTracking + ", userId=" + userId + ")";
            }
        }

        /**
         * Tap behaviour that fires a WidgetIntent labelled by title; both are required.
         */
        @SuppressWarnings("WeakerAccess")
        public static final class SimpleAction extends Action {
            public final WidgetIntent intent;
            public final String title;

            @SuppressWarnings("SameParameterValue")
            public SimpleAction(WidgetIntent intent, String title) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(intent, "intent");
                Intrinsics.checkParameterIsNotNull(title, "title");
                this.intent = intent;
                this.title = title;
            }

            @Override
            public final boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof SimpleAction)) {
                    return false;
                }
                SimpleAction other = (SimpleAction) o;
                return Intrinsics.areEqual(intent, other.intent)
                        && Intrinsics.areEqual(title, other.title);
            }

            @Override
            public final int hashCode() {
                // For example, an intent hashing to 5 and a title hashing to 7 give 5 * 31 + 7 =
                // 162.
                int result = intent != null ? intent.hashCode() : 0;
                result = result * 31 + (title != null ? title.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                return "Simple(intent=" + intent + ", title=" + title + ")";
            }
        }
    }
}
