/*
 * Immutable model of a text block made of a required WidgetString body in a TextStyle, an optional
 * icon and an indent flag, identified by an id returned from getLabel. Equality, hashing and
 * toString cover all five fields by value.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetString;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class TextWidget implements Labeled {
    public final WidgetString body;
    public final WidgetIcon icon;
    // Primitive, so it has no null case; it enters hashCode as 1 or 0.
    public final boolean indented;

    public final TextStyle style;
    private final String id;

    public TextWidget(String id, WidgetString body,
                      WidgetIcon icon, boolean indented,
                      TextStyle style) {
        // icon is the only argument left unchecked, so it is the only one that may be null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(style, "style");
        this.id = id;
        this.body = body;
        this.icon = icon;
        this.indented = indented;
        this.style = style;
    }

    @Override
    public final String getLabel() {
        return id;
    }

    @Override
    public final String toString() {
        return "TextWidget(id=" + id + ", body=" + body + ", icon=" + icon + ", indented=" + indented
                + ", style=" + style + ")";
    }

    @Override
    public final int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = result * 31 + (body != null ? body.hashCode() : 0);
        result = result * 31 + (icon != null ? icon.hashCode() : 0);
        // For example, with a prior result of 10, indented true gives 311 and false gives 310.
        result = result * 31 + (indented ? 1 : 0);
        result = result * 31 + (style != null ? style.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextWidget)) {
            return false;
        }
        TextWidget other = (TextWidget) o;
        return Intrinsics.areEqual(id, other.id)
                && Intrinsics.areEqual(body, other.body)
                && Intrinsics.areEqual(icon, other.icon)
                && indented == other.indented
                && Intrinsics.areEqual(style, other.style);
    }

    // Three styles; equality and hashing use the constant itself.
    public enum TextStyle {
        large, regular, skywriting
    }
}
