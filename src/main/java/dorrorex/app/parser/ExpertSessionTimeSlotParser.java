package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.units.Duration;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.ExpertSessionTimeSlot;
import dorrorex.app.model.ids.Id;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;

/**
 * Maps a session time slot JSON object onto an ExpertSessionTimeSlot entity; each present key overwrites a field,
 * while a missing "end" or "start" leaves the current value.
 */
public final class ExpertSessionTimeSlotParser extends EntityParser<ExpertSessionTimeSlot> {
    @Override // dorrorex.app.parser.EntityParser
    public ExpertSessionTimeSlot createEntity(Id id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return new ExpertSessionTimeSlot(id);
    }

    @Override // dorrorex.app.parser.EntityParser
    public void parseFields(ExpertSessionTimeSlot expertSessionTimeSlot, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        Instant instant;
        Instant instant2;
        Intrinsics.checkParameterIsNotNull(expertSessionTimeSlot, "expertSessionTimeSlot");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(entityRepository, "entityRepository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        Long l = jsonObject.getLong("end");
        // "end" is read as whole epoch seconds, e.g. 1700000000 becomes that instant; when absent,
        // end keeps its previous value.
        if (l == null || (instant = Instant.ofEpochSecond(l.longValue())) == null) {
            instant = expertSessionTimeSlot.end;
        }
        expertSessionTimeSlot.end = instant;
        // "start" is read twice: as fractional seconds into slot, and below as whole epoch seconds
        // into start.
        Double parseDouble = jsonObject.getDouble("start");
        // Like the timestamps, a missing "start" keeps the old slot
        // value.
        expertSessionTimeSlot.slot = parseDouble != null ? Duration.Companion.ofSeconds(parseDouble) : expertSessionTimeSlot.slot;
        Long l2 = jsonObject.getLong("start");
        if (l2 == null || (instant2 = Instant.ofEpochSecond(l2.longValue())) == null) {
            instant2 = expertSessionTimeSlot.start;
        }
        expertSessionTimeSlot.start = instant2;
    }
}
