/*
 * Holds one Google Analytics property's tracking id together with the custom-dimension slots its
 * hits use for the test pool (always 3) and the sport (always 2). Equality, hashing and text form
 * are derived from those three fields.
 */
package dorrorex.app.analytics;

public final class GoogleAnalyticsConfiguration {
    final int poolDimensionIndex;
    final String trackingId;
    final int sportDimensionIndex;
    public GoogleAnalyticsConfiguration(String id) {
        this.trackingId = id;
        this.poolDimensionIndex = 3;
        this.sportDimensionIndex = 2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GoogleAnalyticsConfiguration) {
                GoogleAnalyticsConfiguration googleAnalyticsConfiguration = (GoogleAnalyticsConfiguration) obj;
                if (this.poolDimensionIndex == googleAnalyticsConfiguration.poolDimensionIndex && kotlin.jvm.internal.Intrinsics.areEqual(this.trackingId, googleAnalyticsConfiguration.trackingId) && this.sportDimensionIndex == googleAnalyticsConfiguration.sportDimensionIndex) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the order pool index, tracking id, sport index, multiplying by 31
        // between steps, and a null id counts as 0. With the fixed indices and a null id the
        // result is (3*31+0)*31+2 = 2885.
        int i = this.poolDimensionIndex * 31;
        String str = this.trackingId;
        return ((i + (str != null ? str.hashCode() : 0)) * 31) + this.sportDimensionIndex;
    }

    @Override
    public final String toString() {
        return "GoogleAnalyticsConfiguration(poolDimensionIndex=" + this.poolDimensionIndex + ", id=" + this.trackingId + ", sportDimensionIndex=" + this.sportDimensionIndex + ")";
    }
}
