/*
 * Base for the per-entity JSON mappers: a subclass builds an empty entity from its Id in
 * createEntity, and parseFields then copies JSON keys onto it. putId writes the entity's id back
 * as text under "id", formatted by IdSerializer.
 */
package dorrorex.app.parser;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.api2.JsonParserContext;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;
import dorrorex.app.model.ids.IdSerializer;
import dorrorex.app.platform.EntityRegistry;

import kotlin.jvm.internal.Intrinsics;

public abstract class EntityParser<T extends Entity> {
    public abstract T createEntity(Id id);

    public abstract void parseFields(T t, JsonObject jsonObject, EntityRegistry entityRegistry, JsonParserContext jsonParserContext);

    public void putId(T entity, JsonObject jsonObject) {
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
        jsonObject.put("id", IdSerializer.INSTANCE.format(entity.id));
    }
}
