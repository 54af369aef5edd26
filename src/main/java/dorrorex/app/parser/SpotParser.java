/*
 * Overwrites both Spot fields on every call, so an absent key never keeps an earlier value, unlike
 * the notification and time slot parsers.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.android.geo.GeoCoordinates;
import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a spot JSON object onto a Spot entity with coordinates and a name.
 */
public final class SpotParser extends EntityParser<Spot> {
    @Override // dorrorex.app.parser.EntityParser
    public Spot createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new Spot(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(Spot spot, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        GeoCoordinates geoCoordinates;
        Intrinsics.checkParameterIsNotNull(spot, "spot");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        GeoCoordinates geoCoordinates2 = jsonObject.getGeoCoordinates("coordinates");
        // Missing coordinates become (0.0, 0.0) rather than null, so spot.coordinates is non-null
        // after every successful call.
        if (geoCoordinates2 == null) {
            geoCoordinates = new GeoCoordinates(0.0d, 0.0d);
        } else {
            geoCoordinates = geoCoordinates2;
        }
        spot.coordinates = geoCoordinates;
        // name has no fallback; a missing key stores whatever getString returns for it.
        spot.name = jsonObject.getString("name");
    }
}
