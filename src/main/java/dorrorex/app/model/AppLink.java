/*
 * Value describing a link into the app: a target location plus an optional coupon code and
 * referring user id, compared and hashed field by field.
 */
package dorrorex.app.model;

import dorrorex.app.model.ids.Id;

public final class AppLink {
    public final Reference location;
    public final String couponCode;
    public final Id referringUserId;
    /**
     * Shorthand for a plain link with neither a coupon nor a referrer, so both of those fields are
     * null.
     */
    public AppLink(Reference location) {
        this(location, null, null);
    }

    public AppLink(Reference location, String couponCode, Id referringUserId) {
        this.location = location;
        this.couponCode = couponCode;
        this.referringUserId = referringUserId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AppLink) {
                AppLink appLink = (AppLink) obj;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.location, appLink.location) && kotlin.jvm.internal.Intrinsics.areEqual(this.couponCode, appLink.couponCode) && kotlin.jvm.internal.Intrinsics.areEqual(this.referringUserId, appLink.referringUserId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-based scheme over location, coupon code and referring user, in that
        // order, with each null counting as 0. A link whose three fields are all null hashes to 0,
        // and equal links hash alike because equals compares the same three fields.
        int i = 0;
        int hashCode = (this.location != null ? this.location.hashCode() : 0) * 31;
        String str = this.couponCode;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        Id id = this.referringUserId;
        if (id != null) {
            i = id.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "AppLink(location=" + this.location + ", couponCode=" + this.couponCode + ", referringUserId=" + this.referringUserId + ")";
    }
}
