/*
 * Immutable model for a labelled horizontal list of post cards, each card a CarouselElement with
 * its own nested ElementConditions. Constructors reject null for required fields and leave
 * optional ones nullable. The widget's equals and hashCode cover its id and the list, and the
 * list's own equality cascades into each element's field-by-field equals and hashCode, so two
 * carousels match only when every card matches in order.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.ids.Id;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetIntent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PostsCarouselWidget implements Labeled {
    private final String id;
    /**
     * Stored as passed in, without a copy; it may be empty, and its element order matters for
     * equality and hashing.
     */
    public final List<CarouselElement> elements;

    /**
     * One card in the carousel, tying a post id to the intent run on tap, an avatar, a media icon
     * and title text.
     */
    public static final class CarouselElement {
        public final WidgetIntent action;
        public final WidgetAvatar avatar;
        public final ElementConditions conditions;
        public final WidgetIcon media;
        public final WidgetIcon mediaIcon;
        public final Id postId;
        public final String subtitle;
        public final String title;
        public final WidgetIcon titleIcon;

        /**
         * Two-field strip shown on a card, both fields required.
         */
        public static final class ElementConditions {
            public final PaletteColor backgroundColor;
            public final String primaryText;

            public ElementConditions(PaletteColor paletteColor, String str) {
                Intrinsics.checkNotNullParameter(paletteColor, "backgroundColor");
                Intrinsics.checkNotNullParameter(str, "primaryText");
                this.backgroundColor = paletteColor;
                this.primaryText = str;
            }

            @Override
            public final boolean equals(Object obj) {
                if (this != obj) {
                    // Equal only to another ElementConditions whose color and text both match.
                    return (obj instanceof ElementConditions) && Intrinsics.areEqual(this.backgroundColor, ((ElementConditions) obj).backgroundColor) && Intrinsics.areEqual((Object) this.primaryText, (Object) ((ElementConditions) obj).primaryText);
                }
                return true;
            }

            @Override
            public final int hashCode() {
                PaletteColor paletteColor = this.backgroundColor;
                int i = 0;
                int hashCode = (paletteColor != null ? paletteColor.hashCode() : 0) * 31;
                String str = this.primaryText;
                if (str != null) {
                    i = str.hashCode();
                }
                // Computed as backgroundColor.hashCode() * 31 + primaryText.hashCode(); the null
                // branches give 0 but cannot be reached through this constructor.
                return hashCode + i;
            }

            @Override
            public final String toString() {
                // The printed name is "Conditions", so in logs this type reads like
                // PostWidget.Conditions while carrying only color and primary text.
                return "Conditions(backgroundColor=" + this.backgroundColor + ", primaryText=" + this.primaryText + ")";
            }
        }

        /**
         * action, avatar, conditions, media, postId and title are required; mediaIcon, subtitle
         * and titleIcon may be null.
         */
        public CarouselElement(WidgetIntent action, WidgetAvatar avatar, ElementConditions conditions, WidgetIcon media, WidgetIcon mediaIcon, Id postId, String subtitle, String title, WidgetIcon titleIcon) {
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(avatar, "avatar");
            Intrinsics.checkNotNullParameter(conditions, "conditions");
            Intrinsics.checkNotNullParameter(media, "media");
            Intrinsics.checkNotNullParameter(postId, "postId");
            Intrinsics.checkNotNullParameter(title, "title");
            this.action = action;
            this.avatar = avatar;
            this.conditions = conditions;
            this.media = media;
            this.mediaIcon = mediaIcon;
            this.postId = postId;
            this.subtitle = subtitle;
            this.title = title;
            this.titleIcon = titleIcon;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean isEqual;
            if (this != obj) {
                if (obj instanceof CarouselElement) {
                    // Compares all nine fields with null-safe equality, in the same order as the
                    // constructor.
                    if (Intrinsics.areEqual(this.action, ((CarouselElement) obj).action) && Intrinsics.areEqual(this.avatar, ((CarouselElement) obj).avatar) && Intrinsics.areEqual(this.conditions, ((CarouselElement) obj).conditions) && Intrinsics.areEqual(this.media, ((CarouselElement) obj).media) && Intrinsics.areEqual(this.mediaIcon, ((CarouselElement) obj).mediaIcon) && Intrinsics.areEqual((Object) this.postId, (Object) ((CarouselElement) obj).postId) && Intrinsics.areEqual((Object) this.subtitle, (Object) ((CarouselElement) obj).subtitle) && Intrinsics.areEqual((Object) this.title, (Object) ((CarouselElement) obj).title) && Intrinsics.areEqual(this.titleIcon, ((CarouselElement) obj).titleIcon)) {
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
            WidgetIntent widgetIntent = this.action;
            int hashCode = (widgetIntent != null ? widgetIntent.hashCode() : 0) * 31;
            WidgetAvatar widgetAvatar = this.avatar;
            // The nine fields fold as h = h * 31 + field in declaration order, from action to
            // titleIcon, with 0 for nulls; the locals carry partial sums, some already multiplied
            // by 31 for the next field.
            int conditionsHash = ((hashCode + (widgetAvatar != null ? widgetAvatar.hashCode() : 0)) * 31) + (this.conditions != null ? this.conditions.hashCode() : 0);
            WidgetIcon widgetIcon = this.media;
            int mediaHash = ((conditionsHash * 31) + (widgetIcon != null ? widgetIcon.hashCode() : 0)) * 31;
            WidgetIcon mediaIcon = this.mediaIcon;
            int mediaIconHash = mediaHash + (mediaIcon != null ? mediaIcon.hashCode() : 0);
            Id id = this.postId;
            int subtitleHash = ((((mediaIconHash * 31) + (id != null ? id.hashCode() : 0)) * 31) + (this.subtitle != null ? this.subtitle.hashCode() : 0)) * 31;
            String str = this.title;
            int titleHash = (subtitleHash + (str != null ? str.hashCode() : 0)) * 31;
            WidgetIcon titleIcon = this.titleIcon;
            return titleHash + (titleIcon != null ? titleIcon.hashCode() : 0);
        }

        @Override
        public final String toString() {
            // Printed under the name "Element", not the class name.
            return "Element(action=" + this.action + ", avatar=" + this.avatar + ", conditions=" + this.conditions + ", media=" + this.media + ", mediaIcon=" + this.mediaIcon + ", postId=" + this.postId + ", subtitle=" + this.subtitle + ", title=" + this.title + ", titleIcon=" + this.titleIcon + ")";
        }
    }

    @Override
    public final String getLabel() {
        // The label is the private id string.
        return this.id;
    }

    @Override
    public final String toString() {
        return "PostsCarouselWidget(id=" + this.id + ", elements=" + this.elements + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<CarouselElement> list = this.elements;
        if (list != null) {
            i = list.hashCode();
        }
        // Computed as id.hashCode() * 31 + elements.hashCode(); for an empty list the List
        // contract gives 1, so the result is id.hashCode() * 31 + 1.
        return hashCode + i;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual;
        if (this != obj) {
            if (obj instanceof PostsCarouselWidget) {
                // Both id and the element list must match; list equality checks each
                // CarouselElement in order.
                if (Intrinsics.areEqual((Object) this.id, (Object) ((PostsCarouselWidget) obj).id) && Intrinsics.areEqual(this.elements, ((PostsCarouselWidget) obj).elements)) {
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
     * Both arguments are required, but an empty element list is accepted.
     */
    public PostsCarouselWidget(String id, List<CarouselElement> elements) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(elements, "elements");
        this.id = id;
        this.elements = elements;
    }
}
