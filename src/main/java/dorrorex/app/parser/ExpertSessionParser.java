package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Event;
import dorrorex.app.model.entities.Session;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import org.threeten.bp.Instant;

import java.util.TimeZone;

/**
 * Parses a booked session; each field keeps the entity's current value when the key is absent, and
 * the time zone falls back to the device default.
 */
public final class ExpertSessionParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new Event(id);
    }

    @Override
    public final void populate(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        Instant temporal2;
        User waveType;
        String timeZoneId;
        TimeZone timeZone;
        Event expertSession = (Event) entity;

        // "creationDate" goes to start and "start" goes to created; both are epoch seconds.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.getStart();
            }
        } else {
            temporal = expertSession.getStart();
        }
        expertSession.setStart(temporal);

        // Duration is in minutes and may be fractional.
        Double it2 = jsonObject.getDouble("duration");
        Duration ofMinutes;
        if (it2 != null) {
            ofMinutes = Duration.Companion.ofMinutes(it2.doubleValue());
        } else {
            ofMinutes = expertSession.getSchedule();
        }
        expertSession.setSchedule(ofMinutes);

        it = jsonObject.getLong("end");
        if (it != null) {
            temporal2 = Instant.ofEpochSecond(it.longValue());
            if (temporal2 == null) {
                temporal2 = expertSession.getEnd();
            }
        } else {
            temporal2 = expertSession.getEnd();
        }
        expertSession.setEnd(temporal2);

        Boolean equipmentProvided = jsonObject.getBoolean("equipmentProvided");
        expertSession.setAllDay(equipmentProvided != null ? equipmentProvided : expertSession.getAllDay());

        // The expert and the student must already be registered in the entity registry.
        Session session = (Session) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("expert")));
        expertSession.setSession(session != null ? session : expertSession.getSession());

        JsonObject location = jsonObject.getJsonObject("location");
        NamedLocation namedLocation;
        if (location != null) {
            namedLocation = NamedLocation.Companion.fromMap(location);
            if (namedLocation == null) {
                namedLocation = expertSession.getVenue();
            }
        } else {
            namedLocation = expertSession.getVenue();
        }
        expertSession.setVenue(namedLocation);

        Integer number = jsonObject.getInteger("number");
        expertSession.setCapacity(number != null ? number : expertSession.getCapacity());

        String sport = jsonObject.getString("sport");
        Sport fromName;
        if (sport != null) {
            fromName = SportMapper.INSTANCE.fromName(sport);
            if (fromName == null) {
                fromName = expertSession.getSport();
            }
        } else {
            fromName = expertSession.getSport();
        }
        expertSession.setSport(fromName);

        it = jsonObject.getLong("start");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.getCreated();
            }
        } else {
            temporal = expertSession.getCreated();
        }
        expertSession.setCreated(temporal);

        waveType = (User) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("student")));
        expertSession.setWaveType(waveType != null ? waveType : expertSession.getWaveType());
        // The student's phone number is stored in the name field.
        String phoneNumber = jsonObject.getString("studentMobilePhoneNumber");
        expertSession.setName(phoneNumber != null ? phoneNumber : expertSession.getName());

        // Without "timeZone" the device default is stored; unknown ids fall back to GMT through
        // TimeZone.getTimeZone.
        timeZoneId = jsonObject.getString("timeZone");
        if (timeZoneId == null || (timeZone = TimeZone.getTimeZone(timeZoneId)) == null) {
            timeZone = TimeZone.getDefault();
        }
        expertSession.setTitle(timeZone);
    }
}
