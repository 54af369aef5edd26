/*
 * Immutable value model for a post card, labelled by its id, holding an avatar, body and details
 * text, an optional conditions strip, optional media and an optional promoted action. The
 * constructor rejects null for the required fields and stores the rest as given, so readers must
 * null-check body, conditions, media, promotedAction, subtitle and titleIcon. equals, hashCode and
 * toString walk all twelve fields in declaration order, so instances compare by content. Media and
 * PromotedAction are abstract bases whose nested subclasses carry the variant data, and each has
 * the same content-based equality.
 */
package dorrorex.app.model.widget;

import android.net.Uri;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PostWidget implements Labeled {
    /**
     * Private and read only through getLabel, but still part of equals, hashCode and toString, so
     * two widgets that differ only by id are not equal.
     */
    private final String id;
    public final WidgetAvatar avatar;
    public final WidgetString body;
    /**
     * May be null because the constructor does not check it; when present it is compared by value
     * through Conditions.equals.
     */
    public final Conditions conditions;
    public final WidgetString details;
    /**
     * Not null-checked, so it can be null; otherwise it is one of the Media subclasses below,
     * which compare by their own fields.
     */
    public final Media media;
    public final PaletteColor mediaBackgroundColor;
    public final Id postId;
    /**
     * Not null-checked; when set it is a PromotedAction subclass, and its hash folds into this
     * widget's hash.
     */
    public final PromotedAction promotedAction;
    public final String subtitle;
    public final String title;
    public final WidgetIcon titleIcon;

    /**
     * Abstract base for the action shown with a post. The private no-argument constructor does the
     * work, and the public byte constructor just chains to it.
     */
    public abstract static class PromotedAction {
        private PromotedAction() {
        }

        /**
         * The byte value is ignored; the nested subclasses pass (byte) 0 only to reach the private
         * constructor.
         */
        public PromotedAction(byte b) {
            this();
        }

        public static final class Simple extends PromotedAction {
            public final WidgetIntent intent;
            public final String title;

            public Simple(WidgetIntent widgetIntent, String str) {
                super((byte) 0);
                // Both checks run before any assignment, so a null argument fails with an
                // exception before a partly filled object exists.
                Intrinsics.checkNotNullParameter(widgetIntent, "intent");
                Intrinsics.checkNotNullParameter(str, "title");
                this.intent = widgetIntent;
                this.title = str;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    // Identity short-circuits first; otherwise the other object must be a Simple
                    // whose intent and title match under Intrinsics.areEqual, which treats two
                    // nulls as equal.
                    return (obj instanceof Simple) && Intrinsics.areEqual(this.intent, ((Simple) obj).intent) && Intrinsics.areEqual(this.title, ((Simple) obj).title);
                }
                return true;
            }

            @Override
            public final int hashCode() {
                WidgetIntent widgetIntent = this.intent;
                // Each field's hash is 0 when null, and the first is multiplied by 31 before the
                // second is added; for example an intent hashing to 2 with title "a" (hash 97)
                // gives 2 * 31 + 97 = 159.
                int i = (widgetIntent != null ? widgetIntent.hashCode() : 0) * 31;
                String str = this.title;
                return i + (str != null ? str.hashCode() : 0);
            }

            @Override
            public final String toString() {
                return "Simple(intent=" + this.intent + ", title=" + this.title + ")";
            }
        }

        public static final class Follow extends PromotedAction {
            public final String followTitle;
            /**
             * Not null-checked and private, so it may be null and is read only by equals, hashCode
             * and toString within this class.
             */
            private final String followTitleForTracking;
            public final String unfollowTitle;
            private final String unfollowTitleForTracking;
            public final Id userId;

            /**
             * followTitle, unfollowTitle and userId are required; the two tracking strings are
             * accepted as null.
             */
            public Follow(String followTitle, String followTitleForTracking, String unfollowTitle, String unfollowTitleForTracking, Id userId) {
                super((byte) 0);
                Intrinsics.checkNotNullParameter(followTitle, "followTitle");
                Intrinsics.checkNotNullParameter(unfollowTitle, "unfollowTitle");
                Intrinsics.checkNotNullParameter(userId, "userId");
                this.followTitle = followTitle;
                this.followTitleForTracking = followTitleForTracking;
                this.unfollowTitle = unfollowTitle;
                this.unfollowTitleForTracking = unfollowTitleForTracking;
                this.userId = userId;
            }

            @Override
            public final boolean equals(Object obj) {
                boolean isEqual;
                if (this != obj) {
                    if (obj instanceof Follow) {
                        // All five fields must match for equality, including the private tracking
                        // strings, so two Follow actions with the same visible titles but
                        // different tracking text are not equal.
                        if (Intrinsics.areEqual(this.followTitle, ((Follow) obj).followTitle) && Intrinsics.areEqual(this.followTitleForTracking, ((Follow) obj).followTitleForTracking) && Intrinsics.areEqual(this.unfollowTitle, ((Follow) obj).unfollowTitle) && Intrinsics.areEqual(this.unfollowTitleForTracking, ((Follow) obj).unfollowTitleForTracking) && Intrinsics.areEqual((Object) this.userId, (Object) ((Follow) obj).userId)) {
                            isEqual = true;
                            return isEqual;
                        }
                    }
                    isEqual = false;
                    return isEqual;
                }
                isEqual = true;
                return isEqual;
            }

            @Override
            public final int hashCode() {
                String followTitle = this.followTitle;
                int i = 0;
                int followTitleHash = (followTitle != null ? followTitle.hashCode() : 0) * 31;
                String followTitleForTracking = this.followTitleForTracking;
                // The fold is ((((followTitle * 31 + followTitleForTracking) * 31 + unfollowTitle)
                // * 31 + unfollowTitleForTracking) * 31 + userId), with each null field counting
                // as 0; the locals hold partial sums already multiplied by 31 for the next field.
                int unfollowTitleHash = ((followTitleHash + (followTitleForTracking != null ? followTitleForTracking.hashCode() : 0)) * 31) + (this.unfollowTitle != null ? this.unfollowTitle.hashCode() : 0);
                String unfollowTitleForTracking = this.unfollowTitleForTracking;
                int trackingHash = ((unfollowTitleHash * 31) + (unfollowTitleForTracking != null ? unfollowTitleForTracking.hashCode() : 0)) * 31;
                Id userId = this.userId;
                if (userId != null) {
                    i = userId.hashCode();
                }
                return trackingHash + i;
            }

            @Override
            public final String toString() {
                return "Follow(followTitle=" + this.followTitle + ", followTitleForTracking=" + this.followTitleForTracking + ", unfollowTitle=" + this.unfollowTitle + ", unfollowTitleForTracking=" + this.unfollowTitleForTracking + ", userId=" + this.userId + ")";
            }
        }
    }

    @Override
    public final String getLabel() {
        // The label is the private id string as stored.
        return this.id;
    }

    @Override
    public final String toString() {
        return "PostWidget(id=" + this.id + ", avatar=" + this.avatar + ", body=" + this.body + ", conditions=" + this.conditions + ", details=" + this.details + ", media=" + this.media + ", mediaBackgroundColor=" + this.mediaBackgroundColor + ", postId=" + this.postId + ", promotedAction=" + this.promotedAction + ", subtitle=" + this.subtitle + ", title=" + this.title + ", titleIcon=" + this.titleIcon + ")";
    }

    /**
     * The hash folds the fields in the same order as equals and the constructor: h = h * 31 +
     * field, starting from id, with 0 for any null field. A field added to the class has to be
     * added here and in equals together, or equal widgets could hash differently.
     */
    @Override
    public final int hashCode() {
        String str = this.id;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        WidgetAvatar widgetAvatar = this.avatar;
        // Local names describe the last field folded in, so bodyHash already covers id, avatar and
        // body, and conditionsHash is pre-multiplied by 31 ready for details.
        int bodyHash = ((hashCode + (widgetAvatar != null ? widgetAvatar.hashCode() : 0)) * 31) + (this.body != null ? this.body.hashCode() : 0);
        Conditions conditions = this.conditions;
        int conditionsHash = ((bodyHash * 31) + (conditions != null ? conditions.hashCode() : 0)) * 31;
        WidgetString widgetString = this.details;
        int mediaHash = ((conditionsHash + (widgetString != null ? widgetString.hashCode() : 0)) * 31) + (this.media != null ? this.media.hashCode() : 0);
        PaletteColor paletteColor = this.mediaBackgroundColor;
        int colorHash = (mediaHash * 31) + (paletteColor != null ? paletteColor.hashCode() : 0);
        Id postId = this.postId;
        int postIdBase = colorHash * 31;
        if (postId != null) {
            i = postId.hashCode();
        }
        // postId is required by the constructor, so the null branch matters only for keeping the
        // same pattern as the other fields.
        int postIdHash = (postIdBase + i) * 31;
        PromotedAction promotedAction = this.promotedAction;
        int subtitleHash = ((postIdHash + (promotedAction != null ? promotedAction.hashCode() : 0)) * 31) + (this.subtitle != null ? this.subtitle.hashCode() : 0);
        String title = this.title;
        int titleHash = ((subtitleHash * 31) + (title != null ? title.hashCode() : 0)) * 31;
        WidgetIcon widgetIcon = this.titleIcon;
        return titleHash + (widgetIcon != null ? widgetIcon.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual;
        if (this != obj) {
            if (obj instanceof PostWidget) {
                // Every one of the twelve fields is compared with null-safe equality, and the
                // chain stops at the first mismatch.
                if (Intrinsics.areEqual((Object) this.id, (Object) ((PostWidget) obj).id) && Intrinsics.areEqual(this.avatar, ((PostWidget) obj).avatar) && Intrinsics.areEqual(this.body, ((PostWidget) obj).body) && Intrinsics.areEqual(this.conditions, ((PostWidget) obj).conditions) && Intrinsics.areEqual(this.details, ((PostWidget) obj).details) && Intrinsics.areEqual(this.media, ((PostWidget) obj).media) && Intrinsics.areEqual(this.mediaBackgroundColor, ((PostWidget) obj).mediaBackgroundColor) && Intrinsics.areEqual((Object) this.postId, (Object) ((PostWidget) obj).postId) && Intrinsics.areEqual(this.promotedAction, ((PostWidget) obj).promotedAction) && Intrinsics.areEqual((Object) this.subtitle, (Object) ((PostWidget) obj).subtitle) && Intrinsics.areEqual((Object) this.title, (Object) ((PostWidget) obj).title) && Intrinsics.areEqual(this.titleIcon, ((PostWidget) obj).titleIcon)) {
                    isEqual = true;
                    return isEqual;
                }
            }
            isEqual = false;
            return isEqual;
        }
        isEqual = true;
        return isEqual;
    }

    /**
     * Abstract base for post media; the byte constructor exists only so the nested Video and
     * Images subclasses can reach the private constructor.
     */
    public abstract static class Media {
        private Media() {
        }

        public Media(byte b) {
            this();
        }

        public static final class Video extends Media {
            public final Uri previewUrl;
            public final Uri url;

            public Video(Uri previewUrl, Uri url) {
                super((byte) 0);
                // The name passed to the check is "previewURL", the same spelling toString prints,
                // so a null preview reports under that name.
                Intrinsics.checkNotNullParameter(previewUrl, "previewURL");
                Intrinsics.checkNotNullParameter(url, "url");
                this.previewUrl = previewUrl;
                this.url = url;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    // A Video equals another only when both preview and main URIs are equal under
                    // Uri.equals.
                    return (obj instanceof Video) && Intrinsics.areEqual(this.previewUrl, ((Video) obj).previewUrl) && Intrinsics.areEqual(this.url, ((Video) obj).url);
                }
                return true;
            }

            @Override
            public final int hashCode() {
                Uri previewUrl = this.previewUrl;
                int i = 0;
                // Computed as previewUrl.hashCode() * 31 + url.hashCode(), with 0 for a null
                // field.
                int hashCode = (previewUrl != null ? previewUrl.hashCode() : 0) * 31;
                Uri url = this.url;
                if (url != null) {
                    i = url.hashCode();
                }
                return hashCode + i;
            }

            @Override
            public final String toString() {
                return "Video(previewURL=" + this.previewUrl + ", url=" + this.url + ")";
            }
        }

        public static final class Images extends Media {
            public final List<Uri> urls;

            /**
             * The list must be non-null but may be empty; an empty list gives an Images with no
             * URIs that still compares equal to any other empty Images.
             */
            public Images(List<? extends Uri> list) {
                super((byte) 0);
                Intrinsics.checkNotNullParameter(list, "urls");
                // The cast only changes the static type; the caller's list object is kept as is,
                // so later changes to that list are seen by equals, hashCode and toString.
                this.urls = (List<Uri>) list;
            }

            @Override
            public final boolean equals(Object obj) {
                boolean isEqual;
                if (this != obj) {
                    // Equality is delegated to List.equals, which compares element by element in
                    // order, so the same URIs in a different order are not equal.
                    if ((obj instanceof Images) && Intrinsics.areEqual(this.urls, ((Images) obj).urls)) {
                        isEqual = true;
                        return isEqual;
                    }
                    isEqual = false;
                    return isEqual;
                }
                isEqual = true;
                return isEqual;
            }

            @Override
            public final int hashCode() {
                List<Uri> list = this.urls;
                // The hash is just the list's own hash, which under the List contract depends on
                // each element's hash and their order.
                return list != null ? list.hashCode() : 0;
            }

            @Override
            public final String toString() {
                return "Images(urls=" + this.urls + ")";
            }
        }
    }

    /**
     * Value holder for the conditions strip; backgroundColor and primaryText are required, while
     * icon and secondaryText may be null.
     */
    public static final class Conditions {
        public final PaletteColor backgroundColor;
        public final WidgetIcon icon;
        public final String primaryText;
        public final String secondaryText;

        public Conditions(PaletteColor backgroundColor, WidgetIcon icon, String primaryText, String secondaryText) {
            Intrinsics.checkNotNullParameter(backgroundColor, "backgroundColor");
            Intrinsics.checkNotNullParameter(primaryText, "primaryText");
            this.backgroundColor = backgroundColor;
            this.icon = icon;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean isEqual;
            if (this != obj) {
                if (obj instanceof Conditions) {
                    // All four fields must match with null-safe equality; a null icon only equals
                    // another null icon.
                    if (Intrinsics.areEqual(this.backgroundColor, ((Conditions) obj).backgroundColor) && Intrinsics.areEqual(this.icon, ((Conditions) obj).icon) && Intrinsics.areEqual((Object) this.primaryText, (Object) ((Conditions) obj).primaryText) && Intrinsics.areEqual((Object) this.secondaryText, (Object) ((Conditions) obj).secondaryText)) {
                        isEqual = true;
                        return isEqual;
                    }
                }
                isEqual = false;
                return isEqual;
            }
            isEqual = true;
            return isEqual;
        }

        @Override
        public final int hashCode() {
            PaletteColor paletteColor = this.backgroundColor;
            int i = 0;
            int hashCode = (paletteColor != null ? paletteColor.hashCode() : 0) * 31;
            WidgetIcon widgetIcon = this.icon;
            int primaryTextHash = ((hashCode + (widgetIcon != null ? widgetIcon.hashCode() : 0)) * 31) + (this.primaryText != null ? this.primaryText.hashCode() : 0);
            String str = this.secondaryText;
            if (str != null) {
                i = str.hashCode();
            }
            // Overall the hash is ((backgroundColor * 31 + icon) * 31 + primaryText) * 31 +
            // secondaryText, with 0 for a null icon or secondaryText.
            return (primaryTextHash * 31) + i;
        }

        @Override
        public final String toString() {
            return "Conditions(backgroundColor=" + this.backgroundColor + ", icon=" + this.icon + ", primaryText=" + this.primaryText + ", secondaryText=" + this.secondaryText + ")";
        }
    }

    /**
     * Six fields are null-checked here (id, avatar, details, mediaBackgroundColor, postId, title);
     * the other six are stored unchecked and may be null.
     */
    public PostWidget(String id, WidgetAvatar avatar, WidgetString body, Conditions conditions, WidgetString details, Media media, PaletteColor mediaBackgroundColor, Id postId, PromotedAction promotedAction, String subtitle, String title, WidgetIcon titleIcon) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(details, "details");
        Intrinsics.checkNotNullParameter(mediaBackgroundColor, "mediaBackgroundColor");
        Intrinsics.checkNotNullParameter(postId, "postId");
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.avatar = avatar;
        this.body = body;
        this.conditions = conditions;
        this.details = details;
        this.media = media;
        this.mediaBackgroundColor = mediaBackgroundColor;
        this.postId = postId;
        this.promotedAction = promotedAction;
        this.subtitle = subtitle;
        this.title = title;
        this.titleIcon = titleIcon;
    }
}
