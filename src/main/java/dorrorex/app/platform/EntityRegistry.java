/*
 * Declares Entity lookups by Id — single, batch, required and asynchronous — plus clear and an
 * addListener that takes JSON. Each lookup is generic, so the caller's target type fixes T.
 */
package dorrorex.app.platform;

import eu.callevo.fleet.json.JsonObject;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.ids.Id;

import java.util.Collection;
import java.util.List;

public interface EntityRegistry {

    void addListener(JsonObject jsonObject);

    void clear();

    <T extends Entity> T findEntity(Id id, boolean all);

    <T extends Entity> List<T> findEntities(Collection<Id> id, boolean refresh);

    <T extends Entity> T requireEntity(Id id);

    <T extends Entity> rx.Observable<T> getEntityAsync(Id id);
}
