/*
 * Builds a finished POST to "externalShares" that shares an item by id to an Android component.
 * The reply is parsed into SharingData tagged with the destination app's package name.
 */
package dorrorex.app.api.requests;

import android.content.ComponentName;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.model.datastructures.SharingData;

public final class ExternalSharesRequests {
    public static ExternalSharesRequests instance = null;

    // Creates the singleton instance when the class is loaded.
    static {
        new ExternalSharesRequests();
    }

    {
        instance = this;
    }

    private ExternalSharesRequests() {
    }

    public static ApiRequest<SharingData> externalShares(String id, ComponentName destination) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        // flattenToShortString packs the component's package and class into one string for the
        // server. Only the package name goes to SharingDataParser, so the result records which app
        // receives the share.
        return StandardApiCall.FACTORY.post("externalShares")
                .putParameter("clientPlatform", "android")
                .putParameter("destination", destination.flattenToShortString())
                .putParameter("id", id)
                .expectObject(new SharingDataParser(destination.getPackageName()))
                .build();
    }
}
