/*
 * Immutable, labelled model for a banner with a title and an action intent, plus a flag saying
 * whether it is indented; all fields but the flag are required and compared by value.
 */
package dorrorex.app.model.widget;

import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.WidgetIntent;

import kotlin.jvm.internal.Intrinsics;

public final class PromoBannerWidget implements Labeled {
    private final String id;
    public final WidgetIntent action;
    public final boolean indented;
    public final String title;

    @Override
    public final String getLabel() {
        return this.id;
    }

    @Override
    public final String toString() {
        return "PromoBannerWidget(id=" + this.id + ", action=" + this.action + ", indented=" + this.indented + ", title=" + this.title + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.id;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        WidgetIntent widgetIntent = this.action;
        // The boolean contributes 1 when indented and 0 otherwise, so two banners differing only
        // by this flag have hashes that differ by 31 after the final multiply.
        int indentedHash = ((hashCode + (widgetIntent != null ? widgetIntent.hashCode() : 0)) * 31) + (this.indented ? 1 : 0);
        String title = this.title;
        if (title != null) {
            i = title.hashCode();
        }
        return (indentedHash * 31) + i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Identity short-circuits first; otherwise id, action, the indented flag and title must
        // all match.
        return (obj instanceof PromoBannerWidget) && Intrinsics.areEqual((Object) this.id, (Object) ((PromoBannerWidget) obj).id) && Intrinsics.areEqual(this.action, ((PromoBannerWidget) obj).action) && this.indented == ((PromoBannerWidget) obj).indented && Intrinsics.areEqual((Object) this.title, (Object) ((PromoBannerWidget) obj).title);
    }

    public PromoBannerWidget(String id, WidgetIntent action, boolean indented, String title) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(action, "action");
        // title is required here, so the null branch in hashCode only keeps the pattern used for
        // the other fields.
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.action = action;
        this.indented = indented;
        this.title = title;
    }
}
