/*
 * Fills a Video entity from JSON. It resolves the video's post, spot and user through the
 * EntityRegistry, copies duration and uploadUrl, and builds a map of media transformations keyed
 * by each JSON entry key. The post, spot and user keep their earlier values when a lookup returns
 * null, and the transformations map is kept when its key is absent.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;

import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Spot;
import dorrorex.app.model.entities.Video;
import dorrorex.app.model.entities.Post;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdParsingKt;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParserContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class VideoParser extends EntityParser {
   @Override
   public Entity createEntity(Id id) {
      return (Entity)(new Video(id));
   }

   @Override
   public void parseFields(Entity entity, JsonObject jsonObject, EntityRegistry entityRepository, JsonParserContext parserContext) {
      Video video = (Video)entity;
      video.duration = jsonObject.getDouble("duration");
      Post post = (Post)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("post")), true);
      // A lookup that finds nothing keeps the post already set, instead of clearing it.
      video.post = post == null ? video.post : post;
      Spot spot = (Spot)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("spot")), true);
      video.spot = spot == null ? video.spot : spot;
      JsonObject transformations = jsonObject.getJsonObject("transformations");
      if (transformations != null) {
         int size = transformations.size();
         // The HashMap is sized to the number of entries and does not keep their JSON order.
         HashMap transformationsByKey = new HashMap(size);
         Iterator iterator = transformations.keySet().iterator();

         // Entries missing height, type, url or width are skipped
         while(iterator.hasNext()) {
            String entryKey = (String)iterator.next();
            JsonObject transformation = transformations.getJsonObject(entryKey);
            if (transformation != null) {
               Integer height = transformation.getInteger("height");
               if (height != null) {
                  String typeName = transformation.getString("type");
                  if (typeName != null) {
                     // Any type other than "video", for example "gif", is stored as IMAGE.
                     Video.MediaType type = typeName.equals("video") ? Video.MediaType.VIDEO : Video.MediaType.IMAGE;
                     String url = transformation.getString("url");
                     if (url != null) {
                        Integer width = transformation.getInteger("width");
                        if (width != null) {
                           int heightValue = height;
                           int widthValue = width;
                           transformationsByKey.put(entryKey, new Video.Transformation(heightValue, type, url, widthValue));
                        }
                     }
                  }
               }
            }
         }

         // When the key is present, the old map is replaced as a whole, and it ends up empty if
         // every entry was skipped.
         video.transformations = (Map)transformationsByKey;
      }

      video.uploadUrl = jsonObject.getString("uploadUrl");
      User user = (User)entityRepository.findEntity(IdParsingKt.parseId(jsonObject.getString("user")), true);
      video.user = user == null ? video.user : user;
   }
}
