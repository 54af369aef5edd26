/*
 * Describes one HTTP API call as a fixed value and provides the mutable Builder that assembles it.
 * Calls start from the Factory companion, which checks its arguments and can derive the path from
 * an entity's id. The Builder then collects parameters as strings, an optional upload file with
 * its MIME type and an optional response parser, and build copies these into a StandardApiCall.
 * Response parsers can be wrapped so the result is read from an "object" property or from an
 * "objects" array. getBuilder goes the other way, turning a finished call back into a fresh
 * Builder.
 */
package dorrorex.app.api

import android.net.Uri
import eu.callevo.fleet.android.geo.GeoCoordinates
import eu.callevo.fleet.json.JsonArray
import eu.callevo.fleet.json.JsonObject
import dorrorex.app.api2.ApiRequest
import dorrorex.app.api2.JsonParser
import dorrorex.app.api2.JsonParserContext
import dorrorex.app.format.Formatter
import dorrorex.app.model.entities.Entity
import dorrorex.app.model.enums.Identifiable
import dorrorex.app.platform.EntityRegistry
import java.io.File
import org.threeten.bp.Instant

class StandardApiCall<T>(
        private val authenticated: Boolean,
        private val file: File?,
        private val method: ApiRequest.HttpMethod,
        private val mimeType: String?,
        private val objectFactory: JsonParser<T>?,
        private val parameters: Map<String, String>,
        private val path: String,
        private val locationMeasured: Boolean
) : ApiRequest<T> {

    override fun getMethod(): ApiRequest.HttpMethod = method

    override fun getPath(): String = path

    override fun getBuilder(): ApiRequest.RequestBuilder<T> {
        // Starts from a fresh Builder for the same method and path; the cast only changes the type
        // parameter, and locationMeasured is not carried over, so the new builder has it false.
        val builder = Factory.create(method, path) as Builder<T>
        if (authenticated) {
            builder.setAuthenticated(true)
        }
        // Goes through setFile's checks, so a file with a null mimeType, or with a method other
        // than POST, PATCH or PUT, throws here.
        if (file != null) {
            builder.setFile(file, mimeType)
        }
        if (!parameters.isEmpty()) {
            // Passes a copy, so later edits on the builder leave this call's map unchanged.
            builder.setParameters(HashMap(parameters))
        }
        if (objectFactory != null) {
            builder.setObjectFactory(objectFactory)
        }

        return builder
    }

    override fun isAuthorized(): Boolean = authenticated

    /**
     * Returns the locationMeasured flag, which withLocation and disableCache set false and
     * clearLocation sets true.
     */
    override fun isCacheable(): Boolean = locationMeasured

    override fun getCacheFile(): File? = file

    override fun getContentType(): String? = mimeType

    /**
     * The address relative to the API base URL: the path.
     */
    override fun getUrl(): String = path

    override fun getParser(): JsonParser<T>? = objectFactory

    /**
     * Returns the same string map that the builder filled through putParameter.
     */
    override fun getHeaders(): Map<String, String> = parameters

    /**
     * Collects request settings step by step; each setter returns the builder so calls can chain,
     * and setFile and setObjectFactory each succeed at most once.
     */
    class Builder<T>(_method: ApiRequest.HttpMethod, path: String) : ApiRequest.RequestBuilder<T> {
        private val method: ApiRequest.HttpMethod = _method
        private var authenticated: Boolean = false
        private var file: File? = null
        private var mimeType: String? = null
        private var objectFactory: JsonParser<*>? = null
        private var locationMeasured: Boolean = false
        private var parameters: MutableMap<String, String> = LinkedHashMap()
        /**
         * Kept as a StringBuilder and turned into a String only in build.
         */
        private val path = StringBuilder(path)

        fun setAuthenticated(authenticated: Boolean): Builder<T> {
            this.authenticated = authenticated
            return this
        }

        fun setFile(file: File?, mimeType: String?): Builder<T> {
            require(file != null) { "'file' must not be null." }
            requireNotNull(mimeType) { "'mimeType' must not be null." }
            // Uploads are allowed only for POST, PATCH and PUT; any other method throws
            // IllegalStateException.
            check(method == ApiRequest.HttpMethod.POST || method == ApiRequest.HttpMethod.PATCH || method == ApiRequest.HttpMethod.PUT) { "File upload not compatible with request method $method" }
            check(this.file == null) { "Cannot upload multiple files." }
            this.file = file
            this.mimeType = mimeType
            return this
        }

        override fun withLocation(coordinates: GeoCoordinates?): Builder<T> {
            if (coordinates != null) {
                putLocation("location", coordinates)
                putParameter("locationMeasured", true)
                // The coordinates go out as the "location" parameter with "locationMeasured" set
                // to "true", while the locationMeasured field itself is set false.
                locationMeasured = false
            } else {
                // Without coordinates both keys are removed, because putParameter drops a key
                // whose value is null.
                putLocation("location", null)
                putParameter("locationMeasured", null as Boolean?)
            }
            return this
        }

        fun clearLocation(): Builder<T> {
            // Sets the flag that isCacheable later reports and removes both location keys.
            locationMeasured = java.lang.Boolean.TRUE
            putParameter("location", null as Any?)
            putParameter("locationMeasured", null as Any?)
            return this
        }

        fun <R> setObjectFactory(objectFactory: JsonParser<R>?): Builder<R> {
            require(objectFactory != null) { "'objectFactory' must not be null." }
            check(this.objectFactory == null) { "Cannot result in multiple responses." }

            // Reuses this same instance under the new type parameter, so earlier settings stay and
            // any old reference shares its state.
            val builder = this as Builder<R>
            builder.objectFactory = objectFactory
            return builder
        }

        fun <R> withObjectFactory(objectFactory: JsonParser<R>): Builder<R> {
            return setObjectFactory(objectFactory) as Builder<R>
        }

        fun <R> expectList(objectFactory: JsonParser<R>): Builder<List<R>> {
            // Reads the response's "objects" value as an array and parses each element with
            // objectFactory, dropping elements it returns null for.
            return setObjectFactory(ObjectFactory(ArrayFactory(objectFactory), "objects"))
        }

        fun <R> expectObject(objectFactory: JsonParser<R>): Builder<R> {
            return setObjectFactory(ObjectFactory(objectFactory, "object")) as Builder<R>
        }

        /**
         * Replaces the map by reference, so later putParameter calls write into the map the caller
         * passed.
         */
        fun setParameters(parameters: MutableMap<String, String>) {
            this.parameters = parameters
        }

        /**
         * Every value is stored through toString, so 10 becomes "10"; a null value removes the key
         * and a null name is ignored.
         */
        fun putParameter(s: String?, o: Any?): Builder<T> {
            if (s != null) {
                if (o != null) {
                    parameters.put(s, o.toString())
                } else {
                    parameters.remove(s)
                }
            }
            return this
        }

        override fun withParam(param: String, stringValue: String): Builder<T> = putParameter(param, stringValue)

        override fun withParam(param: String, booleanValue: Boolean): Builder<T> = putParameter(param, booleanValue)

        override fun withParam(param: String, convert: Number): Builder<T> = putParameter(param, convert)

        /**
         * Turns caching off for the call being built.
         */
        override fun disableCache(): Builder<T> {
            locationMeasured = false
            return this
        }

        fun putParameter(name: String, value: Boolean): Builder<T> {
            // Converts to a String first, so true is stored as "true".
            return putParameter(name, value.toString() as Any?)
        }

        fun putParameter(name: String, value: Boolean?): Builder<T> {
            return putParameter(name, value as Any?)
        }

        fun putParameter(name: String, value: Number?): Builder<T> {
            return putParameter(name, value as Any?)
        }

        fun putParameter(name: String, value: String?): Builder<T> {
            return putParameter(name, value as Any?)
        }

        fun putParameter(name: String, value: Identifiable<*>?): Builder<T> {
            // Stores value.id through toString, or removes the key when value is null.
            return putParameter(name, if (value != null) value.id else null)
        }

        fun putParameter(name: String, value: Instant?): Builder<T> {
            // Stores whole seconds since the epoch, e.g. an Instant 65.9 seconds after it becomes
            // "65".
            return putParameter(name, if (value != null) value.epochSecond else null)
        }

        /**
         * A null value leaves the map untouched, unlike the other overloads, which remove the key.
         */
        fun <V> putParameter(s: String, o: V?, serializer: Formatter<V>): Builder<T> = if (o != null) putParameter(s, serializer.format(o)) else this

        fun <V> putParameter(name: String, value: Collection<V>, serializer: Formatter<V>): Builder<T> {
            val collection = ArrayList<String>(value.size)
            for (o in value) {
                collection.add(serializer.format(o))
            }
            // Formats each element and joins them with commas, e.g. formatted values "a" and "b"
            // become "a,b".
            return putParameter(name, collection.joinToString(","))
        }

        private fun putLocation(name: String, coordinates: GeoCoordinates?): Builder<T> {
            // Latitude comes before longitude, e.g. 52.5 and 13.4 give "52.5,13.4".
            return putParameter(name, if (coordinates != null) coordinates.latitude.toString() + "," + coordinates.longitude.toString() else null)
        }

        // Requests the default page size of 10 results.
        fun withDefaultLimit(): ApiRequest.RequestBuilder<T> {
            putParameter("limit", 10)
            return this
        }

        override fun build(): StandardApiCall<T> {
            // Hands over the builder's own parameters map and the parser cast unchecked to
            // JsonParser<T>.
            return StandardApiCall(authenticated, file, method, mimeType, objectFactory as JsonParser<T>?, parameters, path.toString(), locationMeasured)
        }
    }

    /**
     * Passes the response object's value under property to the wrapped parser; expectObject uses
     * it with "object" and expectList with "objects".
     */
    private class ObjectFactory<T>(private val objectFactory: JsonParser<T>, private val property: String) : JsonParser<T>() {

        override fun parseObject(jsonObject: JsonObject, repository: EntityRegistry, parserContext: JsonParserContext): T {
            return objectFactory.parse(jsonObject.get(property), repository, parserContext) as T
        }
    }

    private class ArrayFactory<T>(private val objectFactory: JsonParser<T>) : JsonParser<List<T>>() {

        override fun parseArray(jsonArray: JsonArray, repository: EntityRegistry, parserContext: JsonParserContext): List<T> {
            val list = ArrayList<T>(jsonArray.size)
            for (o in jsonArray) {
                val o1 = objectFactory.parse(o, repository, parserContext)
                if (o1 != null) {
                    list.add(o1)
                }
            }
            return list
        }

        /**
         * A null response yields an empty list rather than null.
         */
        override fun parseNull(repository: EntityRegistry): List<T> {
            return emptyList()
        }
    }

    companion object Factory {

        /**
         * Exposes the companion as a static FACTORY field on StandardApiCall for Java callers.
         */
        @JvmField
        val FACTORY: Factory = this

        /**
         * Each shortcut returns Builder<Void>; a response type is attached later through
         * setObjectFactory, expectObject or expectList.
         */
        fun delete(path: String): Builder<Void> {
            return create(ApiRequest.HttpMethod.DELETE, path)
        }

        fun get(path: String): Builder<Void> {
            return create(ApiRequest.HttpMethod.GET, path)
        }

        fun getEntity(entity: Entity, path: String): Builder<Void> {
            return create(ApiRequest.HttpMethod.GET, entity, path)
        }

        fun patch(entity: Entity): Builder<Void> {
            return create(ApiRequest.HttpMethod.PATCH, entity)
        }

        fun post(path: String): Builder<Void> {
            return create(ApiRequest.HttpMethod.POST, path)
        }

        fun postEntity(entity: Entity, path: String): Builder<Void> {
            return create(ApiRequest.HttpMethod.POST, entity, path)
        }

        fun create(method: ApiRequest.HttpMethod, entity: Entity?): Builder<Void> {
            requireNotNull(entity) { "'entity' must not be null." }
            // The path is the id's namespace and its URL-encoded identifier, e.g. "users/42".
            return create(method, entity.id.type.namespace + "/" + Uri.encode(entity.id.identifier))
        }

        fun create(method: ApiRequest.HttpMethod, entity: Entity?, path: String?): Builder<Void> {
            requireNotNull(entity) { "'entity' must not be null." }
            require(path != null) { "'path' must not be null." }
            // The entity path comes first, e.g. user id "a b" with path "x" gives "users/a%20b/x".
            return create(method, entity.id.type.namespace + "/" + Uri.encode(entity.id.identifier) + "/" + path)
        }

        /**
         * Every other create overload ends here; a null method or path throws
         * IllegalArgumentException.
         */
        fun create(method: ApiRequest.HttpMethod?, path: String?): Builder<Void> {
            require(method != null) { "'method' must not be null." }
            require(path != null) { "'path' must not be null." }
            return Builder(method, path)
        }
    }
}
