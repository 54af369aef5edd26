/*
 * Turns a server reply that names an entity by id into the entity already held in the
 * EntityRegistry. Both the object form and the string form go through resolve, which parses the id
 * with IdSerializer and asks the registry for the matching entity.
 */
package dorrorex.app.api;

import kotlin.jvm.internal.Intrinsics;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.platform.EntityRegistry;
import dorrorex.app.api2.JsonParser;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;

public final class ObjectReferenceParser<T extends Entity> extends JsonParser<T> {

    @Override
    public final T parseObject(JsonObject jsonObject, EntityRegistry repository, JsonParserContext parserContext) {
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
        // The id string comes from the "object" member, and a missing member throws
        // NullPointerException before any lookup.
        String string = jsonObject.getString("object");
        if (string == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(string, "jsonObject.getString(\"object\")!!");
        return resolve(string, repository);
    }

    @Override
    public final T parseString(String string, EntityRegistry repository) {
        return resolve(string, repository);
    }

    private static <T extends Entity> T resolve(String string, EntityRegistry repository) {
        Intrinsics.checkParameterIsNotNull(string, "string");
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        IdSerializer idSerializer = IdSerializer.INSTANCE;
        // If IdSerializer cannot produce an id and returns null, the next check throws
        // NullPointerException.
        Id id = IdSerializer.parse(string);
        if (id == null) {
            Intrinsics.throwNpe();
        }
        // The cast to T is unchecked under erasure, so an entity of the wrong type only fails
        // where the caller uses it. A null from requireEntity throws NullPointerException.
        T t = (T) repository.requireEntity(id);
        if (t == null) {
            Intrinsics.throwNpe();
        }
        return t;
    }
}
