/*
 * Immutable, labelled model for a prompt card made of body text, an optional title, an optional
 * Action (title plus intent) and a tint color applied in one of two TintStyle modes. Two
 * constructors exist; the shorter one forwards with a null title, so only the six-argument
 * constructor does the null checks and assignments. equals and hashCode cover all six fields in
 * declaration order.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetIntent;
import dorrorex.app.model.style.WidgetString;

import kotlin.jvm.internal.Intrinsics;

public final class PromptWidget implements Labeled {
    private final String id;
    /**
     * Not null-checked, so a prompt may have no action; Action itself requires both its intent and
     * title.
     */
    public final Action action;
    public final WidgetString body;
    public final TintStyle style;
    public final PaletteColor tintColor;
    public final String title;

    /**
     * Button-like pair of a title and the intent it fires; both are required and compared by
     * value.
     */
    public static final class Action {
        public final WidgetIntent intent;
        public final String title;

        public Action(WidgetIntent widgetIntent, String str) {
            Intrinsics.checkNotNullParameter(widgetIntent, "intent");
            Intrinsics.checkNotNullParameter(str, "title");
            this.intent = widgetIntent;
            this.title = str;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof Action) && Intrinsics.areEqual(this.intent, ((Action) obj).intent) && Intrinsics.areEqual(this.title, ((Action) obj).title);
            }
            return true;
        }

        @Override
        public final int hashCode() {
            WidgetIntent widgetIntent = this.intent;
            int i = (widgetIntent != null ? widgetIntent.hashCode() : 0) * 31;
            String str = this.title;
            // Computed as intent.hashCode() * 31 + title.hashCode(); for example an intent hashing
            // to 2 with title "a" gives 159.
            return i + (str != null ? str.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "Action(intent=" + this.intent + ", title=" + this.title + ")";
        }
    }

    /**
     * The two constants select whether the tint applies to the background or the button.
     */
    public enum TintStyle {
        tintedBackground,
        tintedButton;
    }

    @Override
    public final String getLabel() {
        return this.id;
    }

    @Override
    public final String toString() {
        return "PromptWidget(id=" + this.id + ", action=" + this.action + ", body=" + this.body + ", style=" + this.style + ", tintColor=" + this.tintColor + ", title=" + this.title + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        Action action = this.action;
        int bodyHash = ((hashCode + (action != null ? action.hashCode() : 0)) * 31) + (this.body != null ? this.body.hashCode() : 0);
        TintStyle tintStyle = this.style;
        // style is an enum, whose hashCode is the object identity hash, so this widget's hash can
        // differ between processes while staying consistent within one.
        int styleHash = ((bodyHash * 31) + (tintStyle != null ? tintStyle.hashCode() : 0)) * 31;
        PaletteColor paletteColor = this.tintColor;
        int tintColorHash = (styleHash + (paletteColor != null ? paletteColor.hashCode() : 0)) * 31;
        String title = this.title;
        if (title != null) {
            i = title.hashCode();
        }
        // Folds id, action, body, style, tintColor and title as h = h * 31 + field with 0 for
        // nulls; only action and title can actually be null.
        return tintColorHash + i;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual;
        if (this != obj) {
            if (obj instanceof PromptWidget) {
                // All six fields must match; a prompt with no action equals another only if that
                // one also has no action.
                if (Intrinsics.areEqual((Object) this.id, (Object) ((PromptWidget) obj).id) && Intrinsics.areEqual(this.action, ((PromptWidget) obj).action) && Intrinsics.areEqual(this.body, ((PromptWidget) obj).body) && Intrinsics.areEqual(this.style, ((PromptWidget) obj).style) && Intrinsics.areEqual(this.tintColor, ((PromptWidget) obj).tintColor) && Intrinsics.areEqual((Object) this.title, (Object) ((PromptWidget) obj).title)) {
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

    public PromptWidget(String id, Action action, WidgetString body, TintStyle style, PaletteColor tintColor) {
        // Same as the six-argument form with title left null.
        this(id, action, body, style, tintColor, (String) null);
    }

    /**
     * id, body, style and tintColor are required; action and title may be null.
     */
    public PromptWidget(String id, Action action, WidgetString body, TintStyle style, PaletteColor tintColor, String title) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(tintColor, "tintColor");
        this.id = id;
        this.action = action;
        this.body = body;
        this.style = style;
        this.tintColor = tintColor;
        this.title = title;
    }
}
