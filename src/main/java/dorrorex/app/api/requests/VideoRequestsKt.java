/*
 * Builds one video request. It posts the given post-type intent to the top-level videos path and
 * parses the reply with this file's videoCache parser, which yields a single Video object. The
 * receiver is only null-checked.
 */
package dorrorex.app.api.requests;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.model.entities.Video;
import dorrorex.app.model.enums.Identifiable;
import dorrorex.app.model.enums.PostType;
import kotlin.jvm.internal.Intrinsics;

public final class VideoRequestsKt {
  /**
   * Parser shared by the requests in this file; at present only getVideos uses it.
   */
  private static final ObjectReferenceParser<Video> videoCache = new ObjectReferenceParser();

  public static final ApiRequest.RequestBuilder<Video> getVideos(Video.Companion receiver, PostType intent)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return StandardApiCall.Factory.post("videos")
      .putParameter("intent", (Identifiable)intent)
      .expectObject((JsonParser)videoCache);
  }
}
