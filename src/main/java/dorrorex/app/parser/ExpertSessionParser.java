/*
 * Populates an ExpertSession entity from session JSON. createEntity makes an empty session for an
 * id, and parseFields casts its entity to ExpertSession, so it must receive one of that kind. Each
 * field keeps its current value when its key is absent or its conversion yields null. The
 * exception is the time zone, which falls back to the JVM default. The expert and the student are
 * resolved through the entity registry, while durations, times and sport names are converted from
 * their JSON forms.
 */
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

public final class ExpertSessionParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new ExpertSession(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext parserContext) {
        Instant temporal;
        Instant temporal2;
        User student;
        String timeZoneId;
        TimeZone timeZone;
        ExpertSession expertSession = (ExpertSession) entity;

        // "creationDate" and "start" are epoch seconds.
        Long it = jsonObject.getLong("creationDate");
        if (it != null) {
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.creationDate;
            }
        } else {
            temporal = expertSession.creationDate;
        }
        expertSession.creationDate = temporal;

        // "duration" is a number of minutes as a double, so 45.0 gives a 45-minute Duration.
        // Unlike ExpertParser, a missing duration here is not an error, and the current one is
        // kept.
        Double it2 = jsonObject.getDouble("duration");
        Duration ofMinutes;
        if (it2 != null) {
            ofMinutes = Duration.Companion.ofMinutes(it2.doubleValue());
        } else {
            ofMinutes = expertSession.duration;
        }
        expertSession.duration = ofMinutes;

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
        expertSession.equipmentProvided = equipmentProvided != null ? equipmentProvided : expertSession.equipmentProvided;

        // requireEntity resolves the expert by parsed id, and the result is cast to Expert; a null
        // result keeps the current expert.
        Expert expert = (Expert) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("expert")));
        expertSession.expert = expert != null ? expert : expertSession.expert;

        // The "location" key fills the venue field. The current venue stays when the key is
        // missing or fromMap returns null.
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
        expertSession.number = number != null ? number : expertSession.number;

        String sport = jsonObject.getString("sport");
        Sport fromName;
        if (sport != null) {
            // An unrecognised sport name yields null from SportMapper and keeps the current sport.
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
            // The temporal variable from creationDate is reused for start. creationDate was
            // already stored, so the earlier value is not affected.
            temporal = Instant.ofEpochSecond(it.longValue());
            if (temporal == null) {
                temporal = expertSession.start;
            }
        } else {
            temporal = expertSession.start;
        }
        expertSession.start = temporal;

        student = (User) entityRegistry.requireEntity(IdParsingKt.parseId(jsonObject.getString("student")));
        expertSession.student = student != null ? student : expertSession.student;
        String phoneNumber = jsonObject.getString("studentMobilePhoneNumber");
        expertSession.studentMobilePhoneNumber = phoneNumber != null ? phoneNumber : expertSession.studentMobilePhoneNumber;

        timeZoneId = jsonObject.getString("timeZone");
        // An unrecognised ID makes TimeZone.getTimeZone return GMT, so the default zone is used
        // only when "timeZone" is missing. Either way the field is overwritten, never kept.
        if (timeZoneId == null || (timeZone = TimeZone.getTimeZone(timeZoneId)) == null) {
            timeZone = TimeZone.getDefault();
        }
        expertSession.timeZone = timeZone;
    }
}
