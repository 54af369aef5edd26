package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.ExpertSession;
import dorrorex.app.model.entities.Expert;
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
        return new ExpertSession(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        Instant temporal2;
        User waveType;
        String timeZoneId;
        TimeZone timeZone;
        ExpertSession expertSession = (ExpertSession) entity;

        // "creationDate" goes to start and "start" goes to created; both are epoch seconds.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.start;
            }
        } else {
            temporal = expertSession.start;
        }
        expertSession.start = temporal;

        // Duration is in minutes and may be fractional.
        Double it2 = jsonObject.getDouble("duration");
        Duration ofMinutes;
        if (it2 != null) {
            ofMinutes = Duration.Companion.ofMinutes(it2.doubleValue());
        } else {
            ofMinutes = expertSession.schedule;
        }
        expertSession.schedule = ofMinutes;

        it = jsonObject.getLong("end");
        if (it != null) {
            temporal2 = Instant.ofEpochSecond(it.longValue());
            if (temporal2 == null) {
                temporal2 = expertSession.end;
            }
        } else {
            temporal2 = expertSession.end;
        }
        expertSession.end = temporal2;

        Boolean equipmentProvided = jsonObject.getBoolean("equipmentProvided");
        expertSession.allDay = equipmentProvided != null ? equipmentProvided : expertSession.allDay;

        // The expert and the student must already be registered in the entity registry.
        Expert session = (Expert) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("expert")));
        expertSession.session = session != null ? session : expertSession.session;

        JsonObject location = jsonObject.getJsonObject("location");
        NamedLocation namedLocation;
        if (location != null) {
            namedLocation = NamedLocation.Companion.fromMap(location);
            if (namedLocation == null) {
                namedLocation = expertSession.venue;
            }
        } else {
            namedLocation = expertSession.venue;
        }
        expertSession.venue = namedLocation;

        Integer number = jsonObject.getInteger("number");
        expertSession.capacity = number != null ? number : expertSession.capacity;

        String sport = jsonObject.getString("sport");
        Sport fromName;
        if (sport != null) {
            fromName = SportMapper.INSTANCE.fromName(sport);
            if (fromName == null) {
                fromName = expertSession.sport;
            }
        } else {
            fromName = expertSession.sport;
        }
        expertSession.sport = fromName;

        it = jsonObject.getLong("start");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.created;
            }
        } else {
            temporal = expertSession.created;
        }
        expertSession.created = temporal;

        waveType = (User) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("student")));
        expertSession.waveType = waveType != null ? waveType : expertSession.waveType;
        // The student's phone number is stored in the title field.
        String phoneNumber = jsonObject.getString("studentMobilePhoneNumber");
        expertSession.title = phoneNumber != null ? phoneNumber : expertSession.title;

        // Without "timeZone" the device default is stored; unknown ids fall back to GMT through
        // TimeZone.getTimeZone.
        timeZoneId = jsonObject.getString("timeZone");
        if (timeZoneId == null || (timeZone = TimeZone.getTimeZone(timeZoneId)) == null) {
            timeZone = TimeZone.getDefault();
        }
        expertSession.timeZone = timeZone;
    }
}
