/*
 * Populates an Expert profile entity from JSON, including nested session settings with weekly
 * availability, a sports list and a time zone. createEntity makes an empty Expert for an id, and
 * parseFields casts its entity to Expert, so the two are used as a pair. Most reads fall back to
 * the current value, but the rating fields fall back to zero. Related entities such as the picture
 * and the owning user come from the entity registry by parsed id.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonArray;
import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.units.Duration;
import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.datastructures.Money;
import dorrorex.app.model.datastructures.NamedLocation;
import dorrorex.app.model.datastructures.SessionSettings;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

/**
 * Parses an expert profile. Plain string fields are overwritten with null when absent, while
 * booleans, location, picture, price and session settings keep prior values.
 */
public final class ExpertParser extends EntityParser {
    @Override
    public final Entity createEntity(Id id) {
        return new Expert(id);
    }

    @Override
    public final void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
        Expert expert = (Expert) entity;

        expert.about = jsonObject.getString("about");
        expert.actorCanBookSession = jsonObject.getBoolean("actorCanBookSession", expert.actorCanBookSession);
        expert.actorCanContact = jsonObject.getBoolean("actorCanContact", expert.actorCanContact);
        expert.actorCanReview = jsonObject.getBoolean("actorCanReview", expert.actorCanReview);

        expert.distanceText = jsonObject.getString("distanceText");
        expert.designation = jsonObject.getString("designation");
        expert.emailAddress = jsonObject.getString("emailAddress");

        NamedLocation namedLocation = NamedLocation.Companion.fromMap(jsonObject.getJsonObject("location"));
        expert.location = namedLocation != null ? namedLocation : expert.location;
        expert.name = jsonObject.getString("name");
        expert.pendingEmailAddress = jsonObject.getString("pendingEmailAddress");

        // The picture keeps its current image when the lookup returns null. The user at the end of
        // this method is assigned without that fallback.
        Image picture = (Image) entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("picture")), true);
        expert.picture = picture != null ? picture : expert.picture;
        expert.mobilePhoneNumber = jsonObject.getString("mobilePhoneNumber");

        expert.published = jsonObject.getBoolean("published", expert.published);

        Money fromMap = (Money) parserContext.parseField(Money.class, jsonObject, "price");
        expert.price = fromMap != null ? fromMap : expert.price;

        // These fall back to 0 rather than to the current value, so a payload without ratings
        // resets an expert with earlier ratings to 0.0 and 0.
        expert.ratingAverage = jsonObject.getDouble("ratingAverage", 0.0);
        expert.ratingCount = jsonObject.getInteger("ratingCount", 0);

        // Both sharing fields come from the nested "app" object and become null when that object
        // is absent.
        JsonObject app = jsonObject.getJsonObject("app");
        expert.sharingActionIntent = app != null ? app.getString("sharingActionIntent") : null;
        JsonObject app2 = jsonObject.getJsonObject("app");
        expert.sharingActionTitle = app2 != null ? app2.getString("sharingActionTitle") : null;

        // Without "sessionSettings" the existing session settings are kept; with it, "duration" is
        // mandatory and its absence aborts the whole populate.
        JsonObject settingsJson = jsonObject.getJsonObject("sessionSettings");
        SessionSettings sessionSettings;
        if (settingsJson == null) {
            sessionSettings = null;
        } else {
            String confirmationText = settingsJson.getString("confirmationText");
            Double durationMinutes = settingsJson.getDouble("duration");
            if (durationMinutes == null) {
                throw new IllegalStateException("duration is required");
            }
            // Duration is given in minutes as a double, so fractional values work; e.g. 7.5
            // becomes a seven-and-a-half-minute Duration.
            Duration ofMinutes = Duration.Companion.ofMinutes(durationMinutes.doubleValue());
            // equipmentRequired and confirmationText are passed through as read and may be null;
            // only duration is checked.
            Boolean equipmentRequired = settingsJson.getBoolean("equipmentRequired");

            JsonArray generalAvailability = settingsJson.getJsonArray("generalAvailability");
            List<SessionSettings.AvailabilityRange> availability;
            if (generalAvailability != null) {
                availability = new ArrayList<>();
                // last is the final index, and the loop runs i from 0 through last. An empty array
                // gives last = -1, skips the loop and leaves availability empty but non-null.
                int last = generalAvailability.size() - 1;
                if (last >= 0) {
                    int i = 0;
                    while (true) {
                        JsonObject range = generalAvailability.getJsonObject(i);
                        List<String> days = range.getList("days", String.class);
                        List<DayOfWeek> dayList;
                        if (days != null) {
                            // days is a Collection, so collectionSizeOrDefault returns its size
                            // and dayList is pre-sized to exactly the number of names.
                            dayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(days, 10));
                            for (String day : days) {
                                DayOfWeek dayOfWeek;
                                // unknown or missing day names count as Sunday
                                if (day != null) {
                                    // Matching is exact and case-sensitive, so "Monday" takes the
                                    // default branch. "sunday" itself also reaches SUNDAY only
                                    // through the default.
                                    switch (day) {
                                        case "saturday":
                                            dayOfWeek = DayOfWeek.SATURDAY;
                                            break;
                                        case "friday":
                                            dayOfWeek = DayOfWeek.FRIDAY;
                                            break;
                                        case "monday":
                                            dayOfWeek = DayOfWeek.MONDAY;
                                            break;
                                        case "tuesday":
                                            dayOfWeek = DayOfWeek.TUESDAY;
                                            break;
                                        case "wednesday":
                                            dayOfWeek = DayOfWeek.WEDNESDAY;
                                            break;
                                        case "thursday":
                                            dayOfWeek = DayOfWeek.THURSDAY;
                                            break;
                                        default:
                                            dayOfWeek = DayOfWeek.SUNDAY;
                                            break;
                                    }
                                } else {
                                    dayOfWeek = DayOfWeek.SUNDAY;
                                }
                                dayList.add(dayOfWeek);
                            }
                        } else {
                            // Without a "days" key the range is still kept, with an empty day
                            // list, as long as both times are present.
                            dayList = (List) EmptyList.INSTANCE;
                        }
                        // ranges without a valid start and end time are skipped
                        String fromText = range.getString("from");
                        if (fromText != null) {
                            // LocalTime.parse expects ISO-8601 text such as "09:00" or "17:30".
                            // Text it cannot parse throws DateTimeParseException, which ends the
                            // whole populate.
                            LocalTime from = LocalTime.parse(fromText);
                            if (from != null) {
                                String toText = range.getString("to");
                                if (toText != null) {
                                    LocalTime to = LocalTime.parse(toText);
                                    if (to != null) {
                                        // Every day in dayList shares the same from and to times;
                                        // e.g. days ["monday","friday"] with "09:00" to "12:00"
                                        // gives one range covering both days.
                                        availability.add(new SessionSettings.AvailabilityRange(dayList, from, to));
                                    }
                                }
                            }
                        }
                        if (i == last) {
                            break;
                        }
                        i++;
                    }
                }
            } else {
                availability = (List) EmptyList.INSTANCE;
            }
            sessionSettings = new SessionSettings(confirmationText, ofMinutes, equipmentRequired, availability);
        }
        // A null here means the "sessionSettings" key was absent, so the previous settings are
        // kept; a present block always replaces them whole.
        expert.sessionSettings = sessionSettings != null ? sessionSettings : expert.sessionSettings;

        List<String> list2 = jsonObject.getList("sports", String.class);
        List tags;
        if (list2 != null) {
            // Each name is mapped by SportMapper, and unrecognised ones become null, which
            // filterNotNull then drops. E.g. three names with one unrecognised give a two-element
            // list in the original order.
            Collection<Sport> sports = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list2, 10));
            for (String sportName : list2) {
                sports.add(SportMapper.INSTANCE.fromName(sportName));
            }
            // An empty "sports" array yields an empty list and replaces the current sports; only a
            // missing key keeps them.
            tags = CollectionsKt.filterNotNull(sports);
            if (tags == null) {
                tags = expert.sports;
            }
        } else {
            tags = expert.sports;
        }
        expert.sports = tags;
        expert.summary = jsonObject.getString("summary");

        String timeZoneId = jsonObject.getString("timeZone");
        TimeZone timeZone;
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so the JVM default is
        // used only when "timeZone" is missing.
        if (timeZoneId == null || (timeZone = TimeZone.getTimeZone(timeZoneId)) == null) {
            timeZone = TimeZone.getDefault();
        }
        expert.timeZone = timeZone;

        expert.url = jsonObject.getString("url");
        expert.user = (User) entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("user")), true);
    }
}
