/*
 * Builds image upload requests. The file is posted to "images" together with its picture type, and
 * the reply resolves to an Image entity in the registry through one shared ObjectReferenceParser.
 */
package dorrorex.app.api.requests;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.enums.Identifiable;
import dorrorex.app.model.enums.PictureType;

public final class ImageUploadRequests {

    /**
     * One instance serves every upload, since ObjectReferenceParser declares no fields of its own.
     */
    private static final ObjectReferenceParser<Image> parser = new ObjectReferenceParser<>();

    public static final ObjectReferenceParser<Image> parser() {
        return parser;
    }

    /**
     * Returns the builder unbuilt, so the caller finishes it. The receiver only ties the call to
     * Image and is null-checked. intent is sent as an Identifiable, and the file goes with the
     * given MIME type.
     */
    public static final ApiRequest.RequestBuilder<Image> uploadImage(Image.ConstructorMarker receiver,
                                                   PictureType intent,
                                                   File file,
                                                   String mimeType) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Intrinsics.checkParameterIsNotNull(file, "file");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        return (ApiRequest.RequestBuilder) StandardApiCall.FACTORY.post("images")
                .putParameter("intent", (Identifiable) intent)
                .setFile(file, mimeType)
                .expectObject((JsonParser) parser);
    }
}
