package dorrorex.app.api.requests;

import kotlin.jvm.internal.Intrinsics;

import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;

public final class ExpertEmailVerificationRequests {
    public static ExpertEmailVerificationRequests instance = null;

    // Creates the singleton instance when the class is loaded.
    static {
        new ExpertEmailVerificationRequests();
    }

    {
        instance = this;
    }

    private ExpertEmailVerificationRequests() {
    }

    /**
     * The server reply is parsed with the payout reference parser from ExpertRequests, not a
     * Expert-specific one.
     */
    public static ApiRequest<Expert> emailAddressVerificationRequest(Id expertId) {
        Intrinsics.checkParameterIsNotNull(expertId, "expertId");
        // The id's string form is placed directly into the path segment.
        return StandardApiCall.FACTORY.post(IdSerializer.format(expertId) + "/emailAddressVerificationRequests")
                .expectObject(ExpertRequests.getPayoutRefs())
                .build();
    }
}
