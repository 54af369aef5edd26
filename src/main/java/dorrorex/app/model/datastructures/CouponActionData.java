/*
 * Immutable description of a coupon prompt: an optional action Uri, optional button titles, and
 * required body, caption and title text. Equality, hashing and toString cover all six fields.
 * Because caption is private, it can be read from outside only through those three methods.
 */
package dorrorex.app.model.datastructures;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class CouponActionData {
    public final Uri action;
    public final String actionButtonTitle;
    public final String body;
    private final String caption;
    public final String closeButtonTitle;
    public final String title;

    /**
     * Only body, caption and title are checked; action, actionButtonTitle and closeButtonTitle may
     * be null.
     */
    public CouponActionData(Uri action, String actionButtonTitle, String body, String caption, String closeButtonTitle, String title) {
        Intrinsics.checkParameterIsNotNull(body, "body");
        Intrinsics.checkParameterIsNotNull(caption, "caption");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.action = action;
        this.actionButtonTitle = actionButtonTitle;
        this.body = body;
        this.caption = caption;
        this.closeButtonTitle = closeButtonTitle;
        this.title = title;
    }

    /**
     * The Uri is compared with its own equals through the null-safe Intrinsics.areEqual, so two
     * null actions count as equal.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CouponActionData)
                    && Intrinsics.areEqual(this.action, ((CouponActionData) obj).action)
                    && Intrinsics.areEqual((Object) this.actionButtonTitle,
                    (Object) ((CouponActionData) obj).actionButtonTitle)
                    && Intrinsics.areEqual((Object) this.body, (Object) ((CouponActionData) obj).body)
                    && Intrinsics.areEqual((Object) this.caption, (Object) ((CouponActionData) obj).caption)
                    && Intrinsics
                    .areEqual((Object) this.closeButtonTitle, (Object) ((CouponActionData) obj).closeButtonTitle)
                    && Intrinsics.areEqual((Object) this.title, (Object) ((CouponActionData) obj).title);
        } else {
            return true;
        }
    }

    /**
     * Combines the six field hashes with multiplier 31 in declaration order, and a null optional
     * field contributes 0. Example: with action, actionButtonTitle and closeButtonTitle all null,
     * the result is body.hashCode()*29791 + caption.hashCode()*961 + title.hashCode(), modulo int
     * overflow.
     */
    public final int hashCode() {
        Uri action = this.action;
        int i = 0;
        int hashCode = ((action != null ? action.hashCode() : 0)
                * 31) + (this.actionButtonTitle != null ? this.actionButtonTitle.hashCode() : 0);
        String body = this.body;
        int withBody = ((body != null ? body.hashCode() : 0) + (hashCode * 31)) * 31;
        String caption = this.caption;
        int withCaption = ((caption != null ? caption.hashCode() : 0) + withBody) * 31;
        String closeButtonTitle = this.closeButtonTitle;
        int withCloseButtonTitle = ((closeButtonTitle != null ? closeButtonTitle.hashCode() : 0) + withCaption) * 31;
        String title = this.title;
        if (title != null) {
            i = title.hashCode();
        }
        return i + withCloseButtonTitle;
    }

    public final String toString() {
        return "CouponActionData(action=" + this.action + ", actionButtonTitle=" + this.actionButtonTitle + ", body=" + this.body + ", caption=" + this.caption + ", closeButtonTitle=" + this.closeButtonTitle + ", title=" + this.title + ")";
    }
}
