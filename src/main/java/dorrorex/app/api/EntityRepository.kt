/*
 * Keeps one in-memory Entity per Id, built by the parser registered for the id's IdType, and fills
 * those instances from JSON maps keyed by serialized ids. Lookups go through getOrLoad, which
 * creates and caches an empty entity only when asked to. addListener parses incoming fields into
 * the same cached objects. Observers subscribe per Id through getEntityAsync, and after each
 * non-empty parse every cached entity is re-emitted on the main thread to its subject. clear swaps
 * in new maps, dropping all cached entities and subjects.
 */
package dorrorex.app.api

import android.os.Handler
import android.os.Looper
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.model.entities.Entity
import dorrorex.app.model.ids.Id
import dorrorex.app.model.ids.IdSerializer
import dorrorex.app.model.ids.IdType
import dorrorex.app.parser.EntityParser
import dorrorex.app.platform.EntityRegistry
import dorrorex.app.platform.TaggedTree
import rx.Observable
import rx.subjects.PublishSubject

class EntityRepository(private val adapters: Map<IdType, EntityParser<*>>, private val parserContext: JsonParserContext) : EntityRegistry {
    /**
     * Holds the one shared instance per Id; parsing writes into these objects instead of replacing
     * them.
     */
    private var cache: MutableMap<Id, Entity> = HashMap()
    private var subjects: MutableMap<Id, PublishSubject<Entity>> = LinkedHashMap()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val log = TaggedTree("EntityRepository")

    @Synchronized override fun <T: Entity> findEntity(id: Id?, autoCreate: Boolean): T? {
        return id?.let { getOrLoad(it, autoCreate) }
    }

    /**
     * Like findEntity this is synchronized, and it always creates a missing entity.
     */
    @Synchronized override fun <T: Entity> requireEntity(id: Id?): T? {
        return id?.let { getOrLoad(id, true) }
    }

    /**
     * Creates the subject lazily on first request, so later calls for the same id share it; a
     * PublishSubject only delivers values emitted after a subscriber joins.
     */
    override fun <T: Entity> getEntityAsync(id: Id): Observable<T> {
        if (!subjects.containsKey(id)) {
            val subject = PublishSubject.create<Entity>()
            subjects.put(id, subject)
        }
        return subjects[id] as Observable<T>
    }

    @Synchronized override fun <T: Entity> findEntities(ids: Collection<Id>?, autoCreate: Boolean): List<T> {
        if (ids == null) {
            return emptyList()
        }
        val list = ArrayList<T>(ids.size)
        for (id in ids) {
            val entity = getOrLoad<T>(id, autoCreate)
            if (entity != null) {
                list.add(entity)
            }
        }
        return list
    }

    override fun clear() {
        cache = LinkedHashMap()
        subjects = LinkedHashMap()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T: Entity> getOrLoad(id: Id, autoCreate: Boolean): T? {
        var entity = cache[id]
        if (entity == null) {
            if (!autoCreate) {
                return null
            }
            // A missing adapter throws IllegalStateException here, while addListener only logs and
            // skips such an entry.
            val parser = adapters[id.type] as (EntityParser<Entity>)? ?: error("no adapter registered for entity type ${id.type}")
            entity = parser.createEntity(id)
            cache[id] = entity
        }
        return entity as T?
    }

    @Synchronized override fun addListener(entities: JsonObject) {
        if (!entities.isEmpty()) {

            for ((key, value) in entities) {
                if (value is JsonObject) {
                    val id = IdSerializer.parse(key)
                    if (id != null) {
                        val parser = adapters[id.type] as? EntityParser<Entity>
                        if (parser == null) {
                            log.w("no adapter for idType ${id.type}")
                            continue
                        }

                        // Reuses the cached instance if there is one, otherwise creates and caches
                        // it, before parseFields writes into it.
                        val entity = cache.getOrPut(id, { parser.createEntity(id) })
                        parser.parseFields(entity, value, this, parserContext)
                    }
                }
            }

            // post updates
            val updated = HashMap(cache)
            // The copy is taken while still synchronized, so the posted loop reads a fixed set of
            // entries; entities with no subject are skipped.
            mainHandler.post {
                for ((id, entity) in updated) {
                    val subject = subjects[id]
                    subject?.onNext(entity)
                }
            }
        }
    }
}
