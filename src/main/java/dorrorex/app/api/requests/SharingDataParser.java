/*
 * Parses a share reply into SharingData and adds the package name of the destination app, which
 * the parser holds from construction. Because that package differs for each destination, each
 * request creates its own instance.
 */
package dorrorex.app.api.requests;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.datastructures.SharingData;

public final class SharingDataParser extends JsonParser<SharingData> {

    private final String appPackageName;

    public SharingDataParser(String appPackageName) {
        super();
        Intrinsics.checkParameterIsNotNull(appPackageName, "appPackageName");
        this.appPackageName = appPackageName;
    }

    @Override
    public final SharingData parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        // The payload may be wrapped in an "object" member.
        JsonObject json = jsonObject.getJsonObject("object");
        // With no "object" member the top-level object is read instead, so wrapped and flat
        // replies yield the same fields.
        if (json == null) {
            json = jsonObject;
        }
        String destinationName = json.getString("destinationName");
        String imageUrl = json.getString("imageUrl");
        // Only imageUrl is converted, to a Uri via Uri.parse. Every other field may be null and is
        // passed on unchanged.
        Uri imageUri = imageUrl != null ? Uri.parse(imageUrl) : null;
        String link = json.getString("link");
        String message = json.getString("message");
        String messageIncludingLink = json.getString("messageIncludingLink");
        String subject = json.getString("subject");

        return new SharingData(destinationName, imageUri, link, message, messageIncludingLink, appPackageName, subject);
    }
}
