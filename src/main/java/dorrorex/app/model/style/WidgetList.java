/*
 * Describes one immutable screen: its widget groups and their insets, a preferred top bar mode, an
 * optional primary action and title, a timestamp, and whether manual reload is allowed. Values
 * come from the full constructor, from a bitmask constructor that fills in defaults, or from copy,
 * which keeps chosen fields of an existing list. Every one of these routes ends in the full
 * constructor's null checks. Factory builds two ready-made screens, a loading list and an error
 * list, each with the top bar hidden and a single group. Equality and hashing go by field value,
 * except for the three top bar singletons, which compare by identity.
 */
package dorrorex.app.model.style;

import android.content.res.Resources;

import dorrorex.app.model.ExceptionMessagesKt;
import dorrorex.app.model.widget.LoadingWidget;
import dorrorex.app.model.widget.PromptWidget;
import dorrorex.app.model.widget.SlopeMarqueeWidget;
import dorrorex.app.common.Resources2;

import java.util.List;

public final class WidgetList {
    /**
     * Factory's methods are static, so this instance only serves as a handle to reach them.
     */
    public static final Factory factory = new Factory((byte) 0);
    /**
     * Never null; the bitmask constructor fills it with the current instant when bit 2 is set.
     */
    public final org.threeten.bp.Instant date;
    public final boolean allowsManualReload;
    public final WidgetInsets insets;
    public final TopBarVisibility preferredTopBarVisibility;
    /**
     * Never null, and the bitmask constructor has no default for it, so every construction path
     * must supply a list.
     */
    public final List<WidgetGroup> groups;
    /**
     * May be null; no constructor checks it.
     */
    public final PrimaryAction primaryAction;
    /**
     * May be null, like primaryAction.
     */
    public final String screenTitle;

    /**
     * Base of the top bar modes: three stateless singletons plus one variant that carries data.
     * Both constructors only forward to Object, and the byte argument is ignored.
     */
    public abstract static class TopBarVisibility {
        private TopBarVisibility() {
        }

        public TopBarVisibility(byte b) {
            this();
        }

        /**
         * Mode tied to a widget id and a progress value; id is required non-null, and progress is
         * stored unchecked.
         */
        public static final class VisibleIfScrolledToWidget extends TopBarVisibility {
            public final float progress;
            public final String id;

            public VisibleIfScrolledToWidget(String id, float progress) {
                super();
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
                this.id = id;
                this.progress = progress;
            }

            @Override
            public final boolean equals(Object other) {
                if (this == other)
                    return true;
                else
                if (other instanceof VisibleIfScrolledToWidget) {
                    VisibleIfScrolledToWidget visibleIfScrolledToWidget;
                    visibleIfScrolledToWidget = (VisibleIfScrolledToWidget)other;
                    // Float.compare makes a NaN progress equal to NaN, and 0.0f unequal to -0.0f,
                    // which agrees with floatToIntBits in hashCode.
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) id, (Object) visibleIfScrolledToWidget.id) && Float.compare(progress, visibleIfScrolledToWidget.progress) == 0)
                        return true;
                    else
                        return false;
                } else
                    return false;
            }

            @Override
            public final int hashCode() {
                int i = 0;
                // id is never null after the constructor check. With progress 0.0f the bits are 0,
                // so the hash is just id.hashCode() * 31.
                int k = (id != null ? id.hashCode() : 0) * 31;
                i = Float.floatToIntBits(progress);
                return k + i;

            }

            @Override
            public final String toString() {
                return "VisibleIfScrolledToWidget(id=" + id + ", progress=" + progress + ")";
            }
        }

        /**
         * Singleton with no equals override, so comparisons are by identity; that holds because
         * the static initializer and the private constructor both store the one instance in
         * INSTANCE.
         */
        public static final class Shown extends TopBarVisibility {
            public static Shown INSTANCE;

            static {
                INSTANCE = new Shown();
            }

            private Shown() {
                super();
                INSTANCE = this;
            }
        }

        /**
         * Same single-instance pattern as Shown; the loading and error factories both choose this
         * mode.
         */
        public static final class Hidden extends TopBarVisibility {
            public static Hidden INSTANCE;

            static {
                INSTANCE = new Hidden();
            }

            private Hidden() {
                super();
                INSTANCE = this;
            }
        }

        /**
         * Same single-instance pattern as Shown; the bitmask constructor falls back to it when bit
         * 0x10 is set.
         */
        public static final class Automatic extends TopBarVisibility {
            public static Automatic INSTANCE;

            static {
                INSTANCE = new Automatic();
            }

            private Automatic() {
                super();
                INSTANCE = this;
            }
        }
    }


    /**
     * Throws if date, groups, insets or preferredTopBarVisibility is null; primaryAction and
     * screenTitle are stored even when null.
     */
    public WidgetList(boolean allowsManualReload, org.threeten.bp.Instant date, List<WidgetGroup> groups, WidgetInsets insets, TopBarVisibility preferredTopBarVisibility, PrimaryAction primaryAction, String screenTitle) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(date, "date");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(groups, "groups");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(insets, "insets");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(preferredTopBarVisibility, "preferredTopBarVisibility");
        this.allowsManualReload = allowsManualReload;
        this.date = date;
        this.groups = groups;
        this.insets = insets;
        this.preferredTopBarVisibility = preferredTopBarVisibility;
        this.primaryAction = primaryAction;
        this.screenTitle = screenTitle;
    }

    // Each set bit of i replaces the matching argument with its default value.
    public WidgetList(boolean allowsManualReload, org.threeten.bp.Instant date, List groups, WidgetInsets insets, TopBarVisibility preferredTopBarVisibility, PrimaryAction primaryAction, String screenTitle, int i) {
        // Bit meanings: 1 means reload off, 2 the current instant, 8 zero insets, 0x10 Automatic,
        // and 0x20 and 0x40 null. No bit covers groups, so groups is always taken as given.
        // Example: mask 0x7B with only groups supplied yields a list stamped now, with zero insets
        // and an Automatic top bar.
        this((i & 1) != 0 ? false : allowsManualReload,
                (i & 2) != 0 ? org.threeten.bp.Instant.now() : date,
                groups,
                (i & 8) != 0 ? WidgetInsets.getZero() : insets,
                (i & 0x10) != 0 ? TopBarVisibility.Automatic.INSTANCE : preferredTopBarVisibility,
                (i & 0x20) != 0 ? null : primaryAction,
                (i & 0x40) != 0 ? null : screenTitle);
    }

    // Each set bit of i keeps the value of widgetList instead of the matching argument.
    public static WidgetList copy(WidgetList widgetList, boolean allowsManualReload, org.threeten.bp.Instant date, List groups, WidgetInsets insets, TopBarVisibility preferredTopBarVisibility, PrimaryAction primaryAction, String screenTitle, int i) {
        // The bit layout matches the defaults constructor, but here bit 4 also covers groups.
        // Example: mask 0x7B keeps every field of widgetList except groups, and mask 0 takes all
        // the arguments.
        boolean newAllowsManualReload = (i & 1) != 0 ? widgetList.allowsManualReload : allowsManualReload;
        org.threeten.bp.Instant newDate = (i & 2) != 0 ? widgetList.date : date;
        List newGroups = (i & 4) != 0 ? widgetList.groups : groups;
        WidgetInsets newInsets = (i & 8) != 0 ? widgetList.insets : insets;
        TopBarVisibility newPreferredTopBarVisibility = (i & 0x10) != 0 ? widgetList.preferredTopBarVisibility : preferredTopBarVisibility;
        PrimaryAction newPrimaryAction = (i & 0x20) != 0 ? widgetList.primaryAction : primaryAction;
        String newScreenTitle = (i & 0x40) != 0 ? widgetList.screenTitle : screenTitle;
        // The checks run on the chosen values, so a null argument is fine wherever its bit keeps
        // the old value.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newDate, "date");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newGroups, "groups");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newInsets, "insets");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newPreferredTopBarVisibility, "preferredTopBarVisibility");
        return new WidgetList(newAllowsManualReload, newDate, newGroups, newInsets, newPreferredTopBarVisibility, newPrimaryAction, newScreenTitle);
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        else
        if (other instanceof WidgetList) {
            WidgetList widgetList = (WidgetList)other;
            // All seven fields take part, date included. Two lists with the same content but
            // stamped at different instants are therefore unequal.
            if (allowsManualReload == (widgetList.allowsManualReload) && kotlin.jvm.internal.Intrinsics.areEqual(date, widgetList.date) && kotlin.jvm.internal.Intrinsics.areEqual(groups, widgetList.groups) && kotlin.jvm.internal.Intrinsics.areEqual(insets, widgetList.insets) && kotlin.jvm.internal.Intrinsics.areEqual(preferredTopBarVisibility, widgetList.preferredTopBarVisibility) && kotlin.jvm.internal.Intrinsics.areEqual(primaryAction, widgetList.primaryAction) && kotlin.jvm.internal.Intrinsics.areEqual((Object) screenTitle, (Object) widgetList.screenTitle))
                return true;
            else
                return false;
        } else
            return false;
    }


    @Override
    public final int hashCode() {
        // Both branches set i to j, so the seed is 1 when manual reload is allowed and 0
        // otherwise.
        int j = allowsManualReload ? 1 : 0;
        int i;
        int k;
        if (j != 0) {
            i = j;

        } else {
            i = j;
        }
        // Standard 31-multiplier polynomial in field order, wrapping on int overflow. Flipping
        // only allowsManualReload shifts the hash by 31^6 = 887,503,681.
        k = (((((((i * 31 + (date != null ? date.hashCode() : 0)) * 31 + (groups != null ? groups.hashCode() : 0)) * 31 + (insets != null ? insets.hashCode() : 0)) * 31 + (preferredTopBarVisibility != null ? preferredTopBarVisibility.hashCode() : 0)) * 31 + (primaryAction != null ? primaryAction.hashCode() : 0)) * 31 + (screenTitle != null ? screenTitle.hashCode() : 0)));
        return k;
    }


    @Override
    public final String toString() {
        return "WidgetList(allowsManualReload=" +
                allowsManualReload +
                ", date=" +
                date +
                ", groups=" +
                groups +
                ", insets=" +
                insets +
                ", preferredTopBarVisibility=" +
                preferredTopBarVisibility +
                ", primaryAction=" +
                primaryAction +
                ", screenTitle=" +
                screenTitle +
                ")";
    }


    public static final class Factory {
        private Factory() {
        }

        public Factory(byte b) {
            this();
        }

        /**
         * A null error yields a LoadingWidget with a null message; otherwise the message is built
         * from the exception and resources.
         */
        public static WidgetList loading(Exception error, Resources resources) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resources, "resources");
            TopBarVisibility preferredTopBarVisibility = TopBarVisibility.Hidden.INSTANCE;
            String message = null;
            if (error != null)
                message = ExceptionMessagesKt.messageFor(error, resources);
            List widgets = kotlin.collections.CollectionsKt.listOf(new LoadingWidget("__WidgetList.__loading", message));
            List groups = kotlin.collections.CollectionsKt.listOf(new WidgetGroup("__WidgetList.__loading", null, widgets, 6));
            // Mask 107 (0x6B) sets bits 1, 2, 8, 0x20 and 0x40: reload off, date now, zero insets,
            // no action and no title. Bit 0x10 is clear, so the Hidden mode chosen above is kept,
            // and groups passes through.
            WidgetList widgetList = new WidgetList(false, null, groups, null, preferredTopBarVisibility, null, null, 107);
            return widgetList;
        }

        /**
         * error and resources are required non-null; errorAction is optional.
         */
        public static WidgetList error(Exception error, ErrorAction errorAction, Resources resources) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "error");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resources, "resources");
            WidgetInsets insets = new WidgetInsets(8.0f, 11);
            TopBarVisibility preferredTopBarVisibility = TopBarVisibility.Hidden.INSTANCE;
            // Builds two widgets in order: a coral rising marquee showing the screen error title
            // string, then a coral prompt with the exception's message. The prompt gets a button
            // action only when errorAction is given, made from its intent and title.
            Labeled[] widgets = {new SlopeMarqueeWidget("__WidgetList.__loadingErrorTitle", (PaletteColor) PaletteColor.getCoral(), SlopeMarqueeWidget.SlopeDirection.rising, resources.getString(Resources2.Strings.screen_error_title)), new PromptWidget("__WidgetList.__loadingErrorMessage", errorAction != null ? new PromptWidget.Action(errorAction.intent, errorAction.title) : null, WidgetString.Factory.fromString(ExceptionMessagesKt.messageFor(error, resources)), PromptWidget.TintStyle.tintedButton, (PaletteColor) PaletteColor.getCoral())};
            List list = kotlin.collections.CollectionsKt.listOf(widgets);
            // The group reuses the loading id, so both factory screens put their single group
            // under the same id.
            List groups = kotlin.collections.CollectionsKt.listOf(new WidgetGroup("__WidgetList.__loading", null, list, 6));
            // Mask 99 (0x63) sets bits 1, 2, 0x20 and 0x40. Bits 8 and 0x10 are clear, so the
            // custom insets and the Hidden mode above are kept.
            WidgetList widgetList = new WidgetList(false, null, groups, insets, preferredTopBarVisibility, null, null, 99);
            return widgetList;
        }
    }


    /**
     * Both fields are required non-null. Factory.error turns this value into the prompt widget's
     * action.
     */
    public static final class ErrorAction {
        public final String title;
        public final WidgetIntent intent;

        public ErrorAction(WidgetIntent intent, String title) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
            this.intent = intent;
            this.title = title;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other)
                return true;
            else
            if (other instanceof ErrorAction) {
                ErrorAction errorAction = (ErrorAction)other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(intent, errorAction.intent) && kotlin.jvm.internal.Intrinsics.areEqual((Object) title, (Object) errorAction.title))
                    return true;
                else
                    return false;
            } else
                return false;
        }

        @Override
        public final int hashCode() {
            // Hash is intent hash * 31 + title hash; both null branches are unreachable after the
            // constructor checks.
            int k = (intent != null ? intent.hashCode() : 0) * 31;
            int i = (title != null ? title.hashCode() : 0);
            return k + i;

        }

        @Override
        public final String toString() {
            return "ErrorAction(intent=" + intent + ", title=" + title + ")";
        }
    }

    /**
     * Same shape as ErrorAction but a distinct type, so the two never compare equal. WidgetList
     * holds it as an optional field.
     */
    public static final class PrimaryAction {
        public final WidgetIntent intent;
        public final String title;

        public PrimaryAction(WidgetIntent intent, String title) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(intent, "intent");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(title, "title");
            this.intent = intent;
            this.title = title;
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other)
                return true;
            else
            if (other instanceof PrimaryAction) {
                PrimaryAction primaryAction = (PrimaryAction)other;
                if (kotlin.jvm.internal.Intrinsics.areEqual(intent, primaryAction.intent) && kotlin.jvm.internal.Intrinsics.areEqual((Object) title, (Object) primaryAction.title))
                    return true;
                else
                    return false;
            } else
                return false;
        }

        @Override
        public final int hashCode() {
            // Same intent * 31 + title formula as ErrorAction, so the two can share hashes while
            // equals keeps them apart.
            int i;
            int j;
            i = ((intent != null ? intent.hashCode() : 0) * 31);
            j = (title != null ? title.hashCode() : 0);
            return i + j;
        }


        @Override
        public final String toString() {
            return "PrimaryAction(intent=" + intent + ", title=" + title + ")";
        }
    }
}
