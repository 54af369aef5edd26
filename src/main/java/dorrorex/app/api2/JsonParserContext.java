/*
 * Looks up a JsonSerializer by target class and runs it on a JsonObject, passing itself so that a
 * serializer can parse nested fields through the same registry. parseField reads a named child
 * object and hands it to parse. parse logs an Exception from a serializer and returns null, while
 * other Throwables propagate unchanged.
 */
package dorrorex.app.api2;

import dorrorex.app.platform.TaggedTree;

public final class JsonParserContext {

	private final timber.log.Timber.Tree logger;
	private final android.content.Context context;
	/**
	 * Keyed by exact Class, so a lookup for a subclass does not find a serializer registered for
	 * its supertype.
	 */
	private final java.util.Map<java.lang.Class<?>, JsonSerializer<?>> serializers;

	@org.jetbrains.annotations.Nullable
	public final <T> T parseField(@org.jetbrains.annotations.NotNull java.lang.Class<T> clazz, @org.jetbrains.annotations.Nullable eu.callevo.fleet.json.JsonObject json, @org.jetbrains.annotations.NotNull java.lang.String name) {

		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(clazz, "clazz");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");

		java.lang.Object it = null;

		if (json != null) {
			// A null json, or getJsonObject giving null for the name, makes the result null
			// without consulting any serializer.
			eu.callevo.fleet.json.JsonObject jsonObject = json.getJsonObject((java.lang.String) name);

			if (jsonObject != null) {
				it = this.parse(clazz, jsonObject);
			}
		}
		return (T) it;
	}

	@org.jetbrains.annotations.Nullable
	public final <T> T parse(@org.jetbrains.annotations.NotNull java.lang.Class<T> clazz, @org.jetbrains.annotations.Nullable eu.callevo.fleet.json.JsonObject json) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(clazz, "clazz");

		java.lang.Object parsed = null;

		// A null json returns null before any lookup, so an unregistered class goes unnoticed for
		// null input.
		if (json != null) {
			java.lang.Object registered = this.serializers.get(clazz);
			JsonSerializer<?> s = registered instanceof JsonSerializer ? (JsonSerializer<?>) registered : null;

			if (s == null) {
				throw new java.lang.IllegalStateException("no serializer registered for class " + clazz.getSimpleName().toString());
			}

			// A parse error is logged with the serializer's type name and the raw json and then
			// yields null, so callers cannot tell a bad payload from an absent one.
			try {
				parsed = s.deserialize(json, this);
			} catch (java.lang.Exception e) {
				logger.e("could not parse object of type: " + s.getTypeName() + " because of " + e.getMessage());
				logger.e("json: " + json);
			} catch (java.lang.Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}
		return (T) parsed;
	}

	public JsonParserContext(android.content.Context context, java.util.Map<java.lang.Class<?>, ? extends JsonSerializer<?>> serializers) {
		super();
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(serializers, "serializers");
		this.context = context;
		this.serializers = (java.util.Map<java.lang.Class<?>, JsonSerializer<?>>) (java.util.Map) serializers;
		this.logger = new TaggedTree("JsonParserContext");
	}

	// rethrows a non-Exception throwable from a serializer without wrapping it
	private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
		throw (T) thrown;
	}
}
