/*
 * Immutable model of a paged carousel of user entries, holding an id, a list of CarouselElement
 * values and how many elements to show per page. Each element bundles a required WidgetIntent for
 * taps, a required title, an optional avatar and icons, and a required PromotedAction. That
 * PromotedAction is either a PromotedFollow, with follow and unfollow titles plus the target user
 * Id, or a PromotedSimple, with an intent and a title. Every concrete class here compares, hashes
 * and prints by value, and the widget's equality and hash delegate down through the list to each
 * element and its promoted action. The id reaches callers only through getLabel.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class UsersCarouselWidget implements Labeled {
    // Holds the caller's list reference as passed, without copying it or checking its contents, so
    // null entries or later changes to that list show through this field and through equals and
    // hashCode.
    public final List<CarouselElement> elements;
    // No range check is made, so zero or negative counts are stored as given.
    public final int elementsPerPage;
    private final String id;

    public UsersCarouselWidget(String id, List<CarouselElement> elements,
                               int elementsPerPage) {
        // id and elements are required, and an empty list passes the check.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        this.id = id;
        this.elements = elements;
        this.elementsPerPage = elementsPerPage;
    }

    @Override
    public final String getLabel() {
        return id;
    }

    @Override
    public final String toString() {
        return "UsersCarouselWidget(id=" + id + ", elements=" + elements + ", elementsPerPage=" + elementsPerPage
                + ")";
    }

    @Override
    public final int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // List.hashCode depends on element order; for example, an id hash of 2, an empty list
        // (hash 1) and 3 per page give (2 * 31 + 1) * 31 + 3 = 1956.
        result = result * 31 + (elements != null ? elements.hashCode() : 0);
        result = result * 31 + elementsPerPage;
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsersCarouselWidget)) {
            return false;
        }
        UsersCarouselWidget other = (UsersCarouselWidget) o;
        // List.equals compares element by element in order, so the same users in a different order
        // make an unequal widget; elementsPerPage is compared as a primitive.
        return Intrinsics.areEqual(id, other.id)
                && Intrinsics.areEqual(elements, other.elements)
                && elementsPerPage == other.elementsPerPage;
    }

    // One carousel entry; action, promotedAction and title are required, while avatar, icon and
    // titleIcon may be null.
    @SuppressWarnings("WeakerAccess")
    public static final class CarouselElement {
        public final
        WidgetIntent action;
        public final WidgetAvatar avatar;
        public final
        WidgetIcon icon;
        public final CarouselElement.PromotedAction promotedAction;
        public final
        String title;
        public final
        WidgetIcon titleIcon;

        public CarouselElement(WidgetIntent action, WidgetAvatar avatar,
                               WidgetIcon icon, PromotedAction promotedAction, String title,
                               WidgetIcon titleIcon) {
            // Only these three arguments are checked; the others are stored even when null.
            Intrinsics.checkParameterIsNotNull(action, "action");
            Intrinsics.checkParameterIsNotNull(promotedAction, "promotedAction");
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.action = action;
            this.avatar = avatar;
            this.icon = icon;
            this.promotedAction = promotedAction;
            this.title = title;
            this.titleIcon = titleIcon;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CarouselElement)) {
                return false;
            }
            CarouselElement other = (CarouselElement) o;
            // Compares all six fields, with two nulls counting as equal through areEqual, and
            // relies on PromotedAction equality for the promoted button.
            return Intrinsics.areEqual(action, other.action)
                    && Intrinsics.areEqual(avatar, other.avatar)
                    && Intrinsics.areEqual(icon, other.icon)
                    && Intrinsics.areEqual(promotedAction, other.promotedAction)
                    && Intrinsics.areEqual(title, other.title)
                    && Intrinsics.areEqual(titleIcon, other.titleIcon);
        }

        @Override
        public final int hashCode() {
            // Folds the six fields in equals order with the 31 multiplier, a null counting as 0,
            // which keeps it consistent with equals.
            int result = action != null ? action.hashCode() : 0;
            result = result * 31 + (avatar != null ? avatar.hashCode() : 0);
            result = result * 31 + (icon != null ? icon.hashCode() : 0);
            result = result * 31 + (promotedAction != null ? promotedAction.hashCode() : 0);
            result = result * 31 + (title != null ? title.hashCode() : 0);
            result = result * 31 + (titleIcon != null ? titleIcon.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "Element(action=" + action + ", avatar=" + avatar + ", icon=" + icon + ", promotedAction="
                    + promotedAction + ", title=" + title + ", titleIcon=" + titleIcon + ")";
        }

        /**
         * Base of the promoted-button kinds, built the same way as ActionWidget.Action: a private
         * no-argument constructor reached through the public byte overload.
         */
        public static abstract class PromotedAction {
            private PromotedAction() {
            }

            // Public entry point to the private constructor, used by the nested subclasses.
            public PromotedAction(byte marker) {
                // The marker is not read; it only selects this overload.
                this();
            }

            /**
             * Same fields and checks as ActionWidget.Action.FollowAction, but a separate type, so
             * a PromotedFollow never equals a FollowAction even with identical fields.
             */
            @SuppressWarnings("WeakerAccess")
            public static final class PromotedFollow extends PromotedAction {
                public final String followTitle;
                private final String followTitleForTracking;
                public final String unfollowTitle;
                private final String unfollowTitleForTracking;
                public final Id userId;

                public PromotedFollow(String followTitle,
                               String followTitleForTracking,
                               String unfollowTitle,
                               String unfollowTitleForTracking,
                               Id userId) {
                    super((byte) 0);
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
                    if (!(o instanceof PromotedFollow)) {
                        return false;
                    }
                    PromotedFollow other = (PromotedFollow) o;
                    // The private tracking strings take part, so two follows that differ only
                    // there are unequal.
                    return Intrinsics.areEqual(followTitle, other.followTitle)
                            && Intrinsics.areEqual(followTitleForTracking, other.followTitleForTracking)
                            && Intrinsics.areEqual(unfollowTitle, other.unfollowTitle)
                            && Intrinsics.areEqual(unfollowTitleForTracking, other.unfollowTitleForTracking)
                            && Intrinsics.areEqual(userId, other.userId);
                }

                @Override
                public final int hashCode() {
                    // Uses the same five-step fold as equals; for example, field hashes 1, 0, 2, 0
                    // and 3 give (((1*31+0)*31+2)*31+0)*31+3 = 925446.
                    int result = followTitle != null ? followTitle.hashCode() : 0;
                    result = result * 31 + (followTitleForTracking != null ? followTitleForTracking.hashCode() : 0);
                    result = result * 31 + (unfollowTitle != null ? unfollowTitle.hashCode() : 0);
                    result = result * 31
                            + (unfollowTitleForTracking != null ? unfollowTitleForTracking.hashCode() : 0);
                    result = result * 31 + (userId != null ? userId.hashCode() : 0);
                    return result;
                }

                @Override
                public final String toString() {
                    return "Follow(followTitle=" + followTitle + ", followTitleForTracking=" + followTitleForTracking
                            + ", unfollowTitle=" + unfollowTitle + ", unfollowTitleForTracking="
                            + unfollowTitleForTracking + ", userId=" + userId + ")";
                }
            }

            /**
             * Promoted button that fires a WidgetIntent with a title; both are required, and for
             * equality it is distinct from ActionWidget.Action.SimpleAction.
             */
            @SuppressWarnings("WeakerAccess")
            public static final class PromotedSimple extends PromotedAction {
                public final WidgetIntent intent;
                public final String title;

                public PromotedSimple(WidgetIntent intent, String title) {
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
                    if (!(o instanceof PromotedSimple)) {
                        return false;
                    }
                    PromotedSimple other = (PromotedSimple) o;
                    return Intrinsics.areEqual(intent, other.intent)
                            && Intrinsics.areEqual(title, other.title);
                }

                @Override
                public final int hashCode() {
                    // Two-step fold like SimpleAction's: the intent hash times 31 plus the title
                    // hash.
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
}
