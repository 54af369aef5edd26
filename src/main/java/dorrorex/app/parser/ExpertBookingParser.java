/*
 * Populates an ExpertBooking entity from booking JSON. createEntity makes an empty booking for an
 * id, and parseFields casts its entity to ExpertBooking, so it must be given one of that kind.
 * Every field follows the same rule: when the read or conversion yields null, the booking's
 * current value stays, so a partial payload updates only what it carries. Money values go through
 * the parser context, while the expert and the student are resolved in the entity registry.
 */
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
        User student;
        String str;
        ExpertBooking expertBooking = (ExpertBooking) entity;

        // parseField builds a Money from the "billingFee" key, and a null result keeps the current
        // fee. listPrice, payout and salePrice below use the same rule.
        Money money = (Money) parserContext.parseField(Money.class, jsonObject, "billingFee");
        expertBooking.billingFee = money != null ? money : expertBooking.billingFee;
        Boolean bringsOwnEquipment = jsonObject.getBoolean("bringsOwnEquipment");
        expertBooking.bringsOwnEquipment = bringsOwnEquipment != null ? bringsOwnEquipment : expertBooking.bringsOwnEquipment;

        // Timestamps are epoch seconds.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertBooking.creationDate;
            }
        } else {
            temporal = expertBooking.creationDate;
        }
        expertBooking.creationDate = temporal;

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

        // The expert is looked up with requireEntity, not with findEntity as in the comment and
        // review parsers. The result is cast to Expert, so an entity of another kind under that id
        // throws ClassCastException.
        Expert expert = (Expert) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("expert")));
        expertBooking.expert = expert != null ? expert : expertBooking.expert;
        Money money2 = (Money) parserContext.parseField(Money.class, jsonObject, "listPrice");
        expertBooking.listPrice = money2 != null ? money2 : expertBooking.listPrice;

        // The JSON key is "location" but the value is stored in the venue field; if
        // NamedLocation.fromMap gives null the current venue stays.
        JsonObject location = jsonObject.getJsonObject("location");
        NamedLocation namedLocation;
        if (location != null) {
            namedLocation = NamedLocation.Companion.fromMap(location);
            if (namedLocation == null) {
                namedLocation = expertBooking.venue;
            }
        } else {
            namedLocation = expertBooking.venue;
        }
        expertBooking.venue = namedLocation;

        num = jsonObject.getInteger("number");
        expertBooking.number = num != null ? num : expertBooking.number;

        Money money3 = (Money) parserContext.parseField(Money.class, jsonObject, "payout");
        expertBooking.payout = money3 != null ? money3 : expertBooking.payout;
        // money3 is reused for the sale price only after payout has been assigned, so the two
        // reads don't interfere.
        money3 = (Money) parserContext.parseField(Money.class, jsonObject, "salePrice");
        expertBooking.salePrice = money3 != null ? money3 : expertBooking.salePrice;

        String sportName = jsonObject.getString("sport");
        Sport fromName;
        if (sportName != null) {
            // A sport name that SportMapper does not recognise yields null and keeps the current
            // sport instead of clearing it.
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
                temporal2 = expertBooking.start;
            }
        } else {
            temporal2 = expertBooking.start;
        }
        expertBooking.start = temporal2;

        // The student link uses the same requireEntity lookup as the expert, cast to User.
        student = (User) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("student")));
        expertBooking.student = student != null ? student : expertBooking.student;
        str = jsonObject.getString("studentMobilePhoneNumber");
        expertBooking.studentMobilePhoneNumber = str != null ? str : expertBooking.studentMobilePhoneNumber;
    }
}
