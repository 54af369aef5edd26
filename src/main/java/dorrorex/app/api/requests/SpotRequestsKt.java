/*
 * Builds spot requests whose replies are all parsed by the single spotCache parser. Creation posts
 * a name and sport. Listing narrows in steps: getSpots passes no sport, getSpotsByActivity passes
 * no name query, and getLocalSpots sends both to the local-spots endpoint. Both creation and
 * listing call clearLocation before choosing whether to expect one spot or a list.
 */
package dorrorex.app.api.requests;

import java.util.List;

import dorrorex.app.api.ObjectReferenceParser;
import dorrorex.app.api.StandardApiCall;
import dorrorex.app.api2.ApiRequest;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.format.Formatter;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.entities.Spot;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request builders for spots; every method takes the companion marker as a receiver so they read
 * like extensions on Spot.
 */
public final class SpotRequestsKt {
  private static final ObjectReferenceParser<Spot> spotCache = new ObjectReferenceParser();

  /**
   * Posts the name and sport as a new spot and expects that spot back.
   */
  public static final ApiRequest.RequestBuilder<Spot> createSpot(Spot.ConstructorMarker receiver, String name, Sport sport)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    Intrinsics.checkParameterIsNotNull(name, "name");
    Intrinsics.checkParameterIsNotNull(sport, "sport");
    return StandardApiCall.FACTORY
      .post("spots")
      .putParameter("activity", sport, (Formatter)SportMapper.INSTANCE)
      .putParameter("name", name)
      .clearLocation()
      .expectObject((JsonParser)spotCache);
  }

  /**
   * Returns the raw builder type. The call chain is getSpotsByActivity(parameter, null) and then
   * getLocalSpots(receiver, null, null), so both query and activity are given as null; the
   * receiver null-check happens in getSpotsByActivity.
   */
  public static ApiRequest.RequestBuilder getSpots(Spot.ConstructorMarker parameter)
  {
    return getSpotsByActivity(parameter, null);
  }

  public static final ApiRequest.RequestBuilder<List<Spot>> getSpotsByActivity(Spot.ConstructorMarker receiver, Sport sport)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    return getLocalSpots(receiver, null, sport);
  }

  public static final ApiRequest.RequestBuilder<List<Spot>> getLocalSpots(Spot.ConstructorMarker receiver, String name, Sport sport)
  {
    Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
    StandardApiCall.Factory factory = StandardApiCall.FACTORY;
    return
            StandardApiCall.Factory.get("spots/local")
                    .putParameter("query", name)
                    .putParameter("activity", sport, (Formatter) SportMapper.INSTANCE)
                    .clearLocation()
                    .expectList((JsonParser) spotCache);
  }
}
