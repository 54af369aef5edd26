package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertBooking;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import org.threeten.bp.Instant;

/**
 * Parses a booking; every field falls back to the entity's current value when missing, so repeated
 * populates merge rather than reset.
 */
public final class ExpertBookingParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new ExpertBooking(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        Integer num;
        Instant temporal2;
        User waveType;
        String str;
        ExpertBooking expertBooking = (ExpertBooking) entity;

        // Money fields go through the parser context, which returns null for an absent key and so
        // keeps the old price.
        Money money = (Money) parserContext.parseField(Money.class, jsonObject, "billingFee");
        expertBooking.price = money != null ? money : expertBooking.price;
        Boolean bringsOwnEquipment = jsonObject.getBoolean("bringsOwnEquipment");
        expertBooking.visible = bringsOwnEquipment != null ? bringsOwnEquipment : expertBooking.visible;

        // Timestamps are epoch seconds; "creationDate" goes to start, while "start" goes to
        // expires further down.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertBooking.start;
            }
        } else {
            temporal = expertBooking.start;
        }
        expertBooking.start = temporal;

        it = jsonObject.getLong("end");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertBooking.end;
            }
        } else {
            temporal = expertBooking.end;
        }
        expertBooking.end = temporal;

        // The expert must already be registered; requireEntity is used here, unlike the optional
        // lookups in other parsers.
        Expert session = (Expert) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("expert")));
        expertBooking.session = session != null ? session : expertBooking.session;
        Money money2 = (Money) parserContext.parseField(Money.class, jsonObject, "listPrice");
        expertBooking.fee = money2 != null ? money2 : expertBooking.fee;

        JsonObject location = jsonObject.getJsonObject("location");
        NamedLocation namedLocation;
        if (location != null) {
            // A location object that cannot be converted keeps the previous venue instead of
            // clearing it.
            namedLocation = NamedLocation.Companion.fromMap(location);
            if (namedLocation == null) {
                namedLocation = expertBooking.venue;
            }
        } else {
            namedLocation = expertBooking.venue;
        }
        expertBooking.venue = namedLocation;

        num = jsonObject.getInteger("number");
        expertBooking.quantity = num != null ? num : expertBooking.quantity;

        // "payout" maps to the minimum price and "salePrice" to the maximum; swapping them inverts
        // the range.
        Money money3 = (Money) parserContext.parseField(Money.class, jsonObject, "payout");
        expertBooking.minPrice = money3 != null ? money3 : expertBooking.minPrice;
        money3 = (Money) parserContext.parseField(Money.class, jsonObject, "salePrice");
        expertBooking.maxPrice = money3 != null ? money3 : expertBooking.maxPrice;

        String sportName = jsonObject.getString("sport");
        Sport fromName;
        if (sportName != null) {
            // An unrecognised sport name keeps the previous sport.
            fromName = SportMapper.INSTANCE.fromName(sportName);
            if (fromName == null) {
                fromName = expertBooking.sport;
            }
        } else {
            fromName = expertBooking.sport;
        }
        expertBooking.sport = fromName;

        it = jsonObject.getLong("start");
        if (it != null) {
            temporal2 = Instant.ofEpochSecond(it.longValue());
            if (temporal2 == null) {
                temporal2 = expertBooking.expires;
            }
        } else {
            temporal2 = expertBooking.expires;
        }
        expertBooking.expires = temporal2;

        // The student must already be registered, as with the expert.
        waveType = (User) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("student")));
        expertBooking.waveType = waveType != null ? waveType : expertBooking.waveType;
        // The student's phone number is stored in the description field.
        str = jsonObject.getString("studentMobilePhoneNumber");
        expertBooking.description = str != null ? str : expertBooking.description;
    }
}
