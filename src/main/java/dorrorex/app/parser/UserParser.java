/*
 * Reads a User entity from a JSON object and writes it back to JSON, as the user-specific
 * EntityParser. createEntity makes an empty User for an id, parseFields fills it through
 * parseUser, and putId is overridden so that writing the id also writes every other user field
 * through toJson, which first calls the base putId. Related entities (the avatars and the expert)
 * are resolved by parsed id through the EntityRegistry, and sports are mapped by name through
 * SportMapper in both directions. When their keys are absent, interests, statisticsBySport,
 * statistics and account keep the values the user already had.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.model.Sport;
import dorrorex.app.model.SportMapper;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Image;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.EnumLookup;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.o.extensions.StringKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserParser extends EntityParser {
   @Override
   public Entity createEntity(Id id) {
      return (Entity)(new User(id));
   }

   /**
    * Writes the whole user, not only its id, because toJson emits every field after the base id.
    */
   @Override
   public void putId(Entity entity, JsonObject jsonObject) {
      toJson((User)entity, jsonObject);
   }

   @Override
   public void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
      parseUser((User)entity, jsonObject, entityRepository, parserContext);
   }

   /**
    * Fills the given user in place, field by field in this order. The accounts.facebook check
    * throws IllegalStateException only after the earlier fields are assigned, so a failed parse
    * can leave the user partly updated.
    */
   public static void parseUser(User user, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
      // The id string is parsed and looked up in the registry, and the entity found is cast to
      // Image.
      user.avatar = (Image)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("avatar")), true);
      Set sportNames = jsonObject.getSet("allowedExpertSports", String.class);
      Set allowedExpertSports;
      if (sportNames != null) {
         // A null set yields an empty set, never null, so toJson can iterate sports without
         // a null check.
         Collection mappedSports = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)sportNames, 10)));
         Iterator iterator = sportNames.iterator();

         while(iterator.hasNext()) {
            String name = (String)iterator.next();
            mappedSports.add(SportMapper.fromName(name));
         }

         // Unknown sport names map to null and are skipped
         Collection knownSports = (Collection)(new ArrayList());
         iterator = mappedSports.iterator();

         while(iterator.hasNext()) {
            Object sport = iterator.next();
            if ((Sport)sport != null) {
               knownSports.add(sport);
            }
         }

         // Copies the non-null sports into a new list, which toSet then turns into the stored set.
         Collection copiedSports = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)knownSports, 10)));
         iterator = knownSports.iterator();

         while(iterator.hasNext()) {
            Sport sport = (Sport)iterator.next();
            copiedSports.add(sport);
         }

         // Kotlin's toSet drops duplicates and keeps first-seen order, so names ["a", "a", "b"]
         // with "b" unknown give a one-element set.
         allowedExpertSports = kotlin.collections.CollectionsKt.toSet((Iterable)((List)copiedSports));
         if (allowedExpertSports == null) {
            allowedExpertSports = (Set)kotlin.collections.EmptySet.INSTANCE;
         }
      } else {
         allowedExpertSports = (Set)kotlin.collections.EmptySet.INSTANCE;
      }

      // The allowedExpertSports set lands in the sports field, and toJson reads it back from
      // the same field under the same key.
      user.allowedExpertSports = allowedExpertSports;
      user.bio = jsonObject.getString("bio");
      // A missing color is treated as 0, which the next step turns into null.
      Integer color = jsonObject.getInteger("color");
      if (color == null) {
         color = 0;
      }

      // Only positive values count as a color; the alpha channel is forced to opaque
      user.color = color.intValue() > 0 ? Integer.valueOf(color.intValue() | 0xFF000000) : null;
      Date createdAt = jsonObject.getDate("created");
      // A missing created date falls back to the moment of parsing.
      user.createdAt = createdAt == null ? new Date() : createdAt;
      user.largeAvatar = (Image)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("avatarLarge")), true);
      user.email = jsonObject.getString("email");
      user.expert = (Expert)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("expert")), true);
      // The counts and hasPassword default to 0 and false when their keys are absent, so these
      // primitive fields always get a value.
      user.followerCount = jsonObject.getInteger("followerCount", 0);
      user.followingCount = jsonObject.getInteger("followeeCount", 0);
      user.hasPassword = jsonObject.getBoolean("hasPassword", false);
      user.initials = jsonObject.getString("initials");
      user.lastFollowerAddedDate = jsonObject.getDate("lastFollowerAddedDate");
      user.location = jsonObject.getString("location");
      user.mobilePhoneNumber = jsonObject.getString("mobilePhoneNumber");
      user.name = jsonObject.getString("name");
      user.pushToken = jsonObject.getString("pushToken");
      // Unknown or missing relation ids fall back to NONE, so relationship is never null. toJson
      // relies on this when it calls getId.
      User.UserRelationship relationship = (User.UserRelationship)EnumLookup.fromId(User.UserRelationship.class, jsonObject.getString("relation"));
      if (relationship == null) {
         relationship = User.UserRelationship.NONE;
      }

      user.relationship = relationship;
      user.unreadNotificationCount = jsonObject.getInteger("unreadNotificationCount", 0);
      JsonObject accounts = jsonObject.getJsonObject("accounts");
      JsonObject facebook;
      // Without an accounts object, facebook stays null and user.account is left unchanged.
      if (accounts != null) {
         facebook = accounts.getJsonObject("facebook");
      } else {
         facebook = null;
      }

      if (facebook != null) {
         String facebookName = facebook.getString("name");
         if (facebookName == null) {
            String message = "accounts.facebook.name is required".toString();
            throw new IllegalStateException(message);
         }

         user.account = new User.Account(facebookName);
      }

      String pendingEmail = jsonObject.getString("pendingEmail");
      // An absent pendingEmail sets the field to null.
      user.pendingEmail = pendingEmail != null ? StringKt.emptyToNull(pendingEmail) : null;
      // Activities map through the same SportMapper.fromName as allowed sports, but into a List,
      // which keeps array order and duplicates.
      List activityNames = jsonObject.getList("activities", String.class);
      List activities;
      if (activityNames != null) {
         Collection mappedActivities = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable)activityNames, 10)));
         Iterator iterator = activityNames.iterator();

         while(iterator.hasNext()) {
            String name = (String)iterator.next();
            mappedActivities.add(SportMapper.fromName(name));
         }

         activities = kotlin.collections.CollectionsKt.toList((Iterable)((List)mappedActivities));
         if (activities == null) {
            activities = user.interests;
         }
      } else {
         // With no activities key, interests keeps its earlier value.
         activities = user.interests;
      }

      user.interests = activities;
      JsonObject activityStatistics = jsonObject.getJsonObject("activityStatistics");
      Map statisticsBySport;
      if (activityStatistics != null) {
         // LinkedHashMap keeps the order in which the JSON keys are iterated.
         statisticsBySport = (Map)(new LinkedHashMap());
         Iterator iterator = activityStatistics.keySet().iterator();

         while(iterator.hasNext()) {
            String sportKey = (String)iterator.next();
            Sport sport = SportMapper.fromName(sportKey);
            // Sport keys that SportMapper cannot map, and values that are not objects, are
            // skipped. A present but empty activityStatistics object therefore replaces the map
            // with an empty one.
            if (sport != null) {
               JsonObject sportStatistics = activityStatistics.getJsonObject(sportKey);
               if (sportStatistics != null) {
                  int favoriteCount = sportStatistics.getInteger("favoriteCount", 0);
                  int imageCount = sportStatistics.getInteger("imageCount", 0);
                  int postCount = sportStatistics.getInteger("postCount", 0);
                  statisticsBySport.put(sport, new User.UserStatistics(favoriteCount, imageCount, postCount));
               }
            }
         }
      } else {
         // Without activityStatistics, the earlier per-sport map is kept.
         statisticsBySport = user.statisticsBySport;
      }

      user.statisticsBySport = statisticsBySport;
      JsonObject statisticsJson = jsonObject.getJsonObject("statistics");
      User.UserStatistics statistics;
      if (statisticsJson != null) {
         // Each missing count defaults to 0, so {"postCount": 3} gives statistics (0, 0, 3).
         int favoriteCount = statisticsJson.getInteger("favoriteCount", 0);
         int imageCount = statisticsJson.getInteger("imageCount", 0);
         int postCount = statisticsJson.getInteger("postCount", 0);
         statistics = new User.UserStatistics(favoriteCount, imageCount, postCount);
      } else {
         statistics = user.statistics;
      }

      user.statistics = statistics;
   }

   /**
    * Writes the user back to JSON under the same keys parseUser reads.
    */
   public void toJson(User user, JsonObject jsonObject) {
      // The base putId runs first so the id is in the object before the user fields.
      super.putId((Entity)user, jsonObject);
      Iterable allowedExpertSports = (Iterable)user.allowedExpertSports;
      // allowedExpertSports must be non-null here. parseUser always assigns a set, empty when the
      // key is missing. The ArrayList is sized to the set, and names are written in set order.
      Collection sportNames = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(allowedExpertSports, 10)));
      Iterator iterator = allowedExpertSports.iterator();

      while(iterator.hasNext()) {
         Sport sport = (Sport)iterator.next();
         sportNames.add(SportMapper.getName(sport));
      }

      jsonObject.put("allowedExpertSports", (List)sportNames);
      Entity expert = user.expert;
      // References that are null are left out of the object entirely, rather than written as a
      // key.
      if (expert != null) {
         jsonObject.put("expert", IdSerializer.format(expert.id));
      }

      if (user.avatar != null) {
         jsonObject.put("avatar", IdSerializer.format(user.avatar.id));
      }

      if (user.largeAvatar != null) {
         jsonObject.put("avatarLarge", IdSerializer.format(user.largeAvatar.id));
      }

      jsonObject.put("initials", user.initials);
      jsonObject.put("unreadNotificationCount", user.unreadNotificationCount);

      jsonObject.put("name", user.name);
      jsonObject.put("mobilePhoneNumber", user.mobilePhoneNumber);
      jsonObject.put("email", user.email);
      jsonObject.put("location", user.location);
      jsonObject.put("bio", user.bio);
      Integer color = user.color;
      if (color != null) {
         // Written without the alpha channel, which parseUser sets again
         jsonObject.put("color", color.intValue() & 0x00FFFFFF);
      }

      Date createdAt = user.createdAt;
      if (createdAt != null) {
         // Dates are written as epoch seconds, as getDate reads them.
         jsonObject.putAll(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("created", Long.valueOf(createdAt.getTime() / 1000))));
      }

      Date lastFollowerAddedDate = user.lastFollowerAddedDate;
      if (lastFollowerAddedDate != null) {
         jsonObject.putAll(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("lastFollowerAddedDate", Long.valueOf(lastFollowerAddedDate.getTime() / 1000))));
      }

      // Puts hasPassword, followerCount and followeeCount in one call. followingCount is written
      // under the key followeeCount, which is the key parseUser reads it from.
      jsonObject.putAll(kotlin.collections.MapsKt.mapOf(new kotlin.Pair("hasPassword", Boolean.valueOf(user.hasPassword)), new kotlin.Pair("followerCount", Integer.valueOf(user.followerCount)), new kotlin.Pair("followeeCount", Integer.valueOf(user.followingCount))));
      jsonObject.put("relation", user.relationship.getId());
      User.Account account = user.account;
      if (account != null) {
         // Nests the name as accounts.facebook.name, the shape parseUser needs to rebuild the
         // account.
         JsonObject accounts = new JsonObject();
         JsonObject facebook = new JsonObject();
         facebook.put("name", account.name);
         accounts.put("facebook", facebook);
         jsonObject.put("accounts", accounts);
      }

      jsonObject.put("pendingEmail", user.pendingEmail);
      jsonObject.put("pushToken", user.pushToken);
      // user.statistics must be non-null, since toMap is called on it directly.
      jsonObject.put("statistics", user.statistics.toMap());
      // The activityStatistics key is omitted entirely when there are no per-sport stats.
      if (!user.statisticsBySport.isEmpty()) {
         JsonObject sportStatistics = new JsonObject();
         Iterator sportIterator = user.statisticsBySport.keySet().iterator();

         while(sportIterator.hasNext()) {
            Sport sport = (Sport)sportIterator.next();
            User.UserStatistics statistics = (User.UserStatistics)user.statisticsBySport.get(sport);
            // A sport key whose value is null is skipped, so it never reaches the output.
            if (statistics != null) {
               sportStatistics.put(SportMapper.getName(sport), statistics.toMap());
            }
         }

         jsonObject.put("activityStatistics", sportStatistics);
      }

      // interests must be non-null. Each sport is written by name in list order.
      Iterable interests = (Iterable)user.interests;
      Collection activityNames = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(interests, 10)));
      iterator = interests.iterator();

      while(iterator.hasNext()) {
         Sport sport = (Sport)iterator.next();
         activityNames.add(SportMapper.getName(sport));
      }

      jsonObject.put("activities", (List)activityNames);
   }
}
