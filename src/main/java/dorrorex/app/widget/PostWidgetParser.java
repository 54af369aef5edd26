/*
 * Builds a PostWidget from its JSON object by reading each field in alphabetical key order, from
 * avatar through titleIcon, and passing them all to one constructor. Each required field throws
 * IllegalStateException naming its key, so when several are missing the message names the first
 * one in that order. The conditions and media objects are parsed inline. promotedAction goes to
 * PromotedActionParser, and colors, strings, images and the avatar go to the shared sub-parsers.
 * Optional fields stay null in the result.
 */
package dorrorex.app.widget;

import android.content.Context;
import android.net.Uri;

import eu.callevo.fleet.convert.CollectionKt;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api.JsonObjectKt;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.style.Labeled;
import dorrorex.app.model.style.PaletteColor;
import dorrorex.app.model.style.WidgetAvatar;
import dorrorex.app.model.style.WidgetIcon;
import dorrorex.app.model.style.WidgetString;
import dorrorex.app.model.widget.PostWidget;
import dorrorex.app.o.extensions.PreferencesKt;
import dorrorex.app.o.extensions.StringKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PostWidgetParser extends WidgetJsonAdapter {

    public PostWidgetParser(Context context) {
        super(context);
    }

    @Override
    public final String getWidgetType() {
        return "PostWidget";
    }

    @Override
    public final Labeled parse(String identifier, JsonParserContext parserContext, JsonObject json) throws Throwable {
        // Held as a Function1 so that the promotedAction branch below calls it through invoke. It
        // throws on a missing or unknown action type, and that exception aborts the whole parse.
        Function1<JsonObject, PostWidget.PromotedAction> actionParser = PromotedActionParser.INSTANCE;

        // A null from parseOptional counts as absent. avatar goes through BackgroundParser and
        // must be present, while body just below may stay null.
        WidgetAvatar avatar = JsonObjectKt.parseOptional(json, "avatar", BackgroundParser.instance);
        if (avatar == null) {
            throw new IllegalStateException("avatar is required".toString());
        }

        WidgetString body = JsonObjectKt.parseOptional(json, "body", WidgetStringParser.instance);

        // conditions is optional as a whole. Once the object exists, however, backgroundColor and
        // primaryText inside it are required, while icon and secondaryText may be null.
        PostWidget.Conditions conditions = null;
        JsonObject conditionsJson = json.getJsonObject("conditions");
        if (conditionsJson != null) {
            PaletteColor backgroundColor = JsonObjectKt.parseOptional(conditionsJson, "backgroundColor", ColorParser.instance);
            if (backgroundColor == null) {
                throw new IllegalStateException("conditions.backgroundColor is required".toString());
            }
            WidgetIcon icon = JsonObjectKt.parseOptional(conditionsJson, "icon", ImageJsonParser.INSTANCE);
            // primaryText is only checked for null, so an empty string is accepted here, unlike
            // title, which also passes through emptyToNull.
            String primaryText = conditionsJson.getString("primaryText");
            if (primaryText == null) {
                throw new IllegalStateException("conditions.primaryText is required".toString());
            }
            String secondaryText = conditionsJson.getString("secondaryText");
            conditions = new PostWidget.Conditions(backgroundColor, icon, primaryText, secondaryText);
        }

        WidgetString details = JsonObjectKt.parseOptional(json, "details", WidgetStringParser.instance);
        if (details == null) {
            throw new IllegalStateException("details is required".toString());
        }

        PostWidget.Media media = null;
        JsonObject mediaJson = json.getJsonObject("media");
        if (mediaJson != null) {
            // When media is present, its type must be exactly "images" or "video". Any other value
            // throws, including a differently cased spelling such as "Video".
            String type = mediaJson.getString("type");
            if (type == null) {
                throw new IllegalStateException("media.type is required".toString());
            }
            switch (type) {
                case "images":
                    List<String> strings = mediaJson.getList("urls", String.class);
                    // the url list must be present and not empty
                    if (strings == null || (strings = CollectionKt.nullIfEmpty(strings)) == null) {
                        throw new IllegalStateException("media.urls is required".toString());
                    }
                    // strings is a List, so collectionSizeOrDefault returns its size here. For
                    // example, two urls give an initial capacity of 2 and a Media.Images holding
                    // two Uris in the same order.
                    Collection<Uri> uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(strings, 10));
                    for (String url : strings) {
                        uris.add(Uri.parse(url));
                    }
                    media = new PostWidget.Media.Images((List<Uri>) uris);
                    break;
                case "video":
                    // Both video URIs are required. previewUrl is checked before url, so JSON
                    // lacking both reports previewUrl.
                    Uri previewUri = PreferencesKt.getUri(mediaJson, "previewUrl");
                    if (previewUri == null) {
                        throw new IllegalStateException("media.previewUrl is required".toString());
                    }
                    Uri playbackUri = PreferencesKt.getUri(mediaJson, "url");
                    if (playbackUri == null) {
                        throw new IllegalStateException("media.url is required".toString());
                    }
                    media = new PostWidget.Media.Video(previewUri, playbackUri);
                    break;
                default:
                    throw new IllegalStateException(("unkown media.type: " + type).toString());
            }
        }

        PaletteColor mediaBackgroundColor = JsonObjectKt.parseOptional(json, "mediaBackgroundColor", ColorParser.instance);
        if (mediaBackgroundColor == null) {
            throw new IllegalStateException("mediaBackgroundColor is required".toString());
        }

        String postIdString = json.getString("postId");
        // A null from parseId is treated like an absent key, so both cases end in the postId
        // error.
        Id postId = postIdString != null ? IdParsingKt.parseId(postIdString) : null;
        if (postId == null) {
            throw new IllegalStateException("postId is required".toString());
        }

        PostWidget.PromotedAction promotedAction = null;
        JsonObject promotedActionJson = json.getJsonObject("promotedAction");
        // promotedAction is optional. When its object is present, the object's own type picks the
        // variant, and any failure inside it propagates out of parse.
        if (promotedActionJson != null) {
            promotedAction = actionParser.invoke(promotedActionJson);
        }

        String subtitleString = json.getString("subtitle");
        // subtitle passes through emptyToNull and stays optional. title below goes the same way
        // but must come out non-null.
        String subtitle = subtitleString != null ? StringKt.emptyToNull(subtitleString) : null;

        String titleString = json.getString("title");
        String title = titleString != null ? StringKt.emptyToNull(titleString) : null;
        if (title == null) {
            throw new IllegalStateException("title is required".toString());
        }

        WidgetIcon titleIcon = JsonObjectKt.parseOptional(json, "titleIcon", ImageJsonParser.INSTANCE);

        return new PostWidget(identifier, avatar,body, conditions, details, media, mediaBackgroundColor, postId, promotedAction, subtitle, title, titleIcon);
    }
}
