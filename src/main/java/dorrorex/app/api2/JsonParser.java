/*
 * Base for turning a decoded JSON value into T. parse checks the value's runtime type and calls
 * the matching hook, and each hook returns null unless a subclass overrides it. A subclass
 * therefore overrides only the shapes it accepts, such as parseObject for a single record or
 * parseArray for a list, and every other shape yields null.
 */
package dorrorex.app.api2;

public abstract class JsonParser<T> {

	@org.jetbrains.annotations.Nullable
	public T parseObject(@org.jetbrains.annotations.NotNull eu.callevo.fleet.json.JsonObject jsonObject, @org.jetbrains.annotations.NotNull dorrorex.app.platform.EntityRegistry repository, @org.jetbrains.annotations.NotNull dorrorex.app.api2.JsonParserContext parserContext) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(repository, "repository");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
		return null;
	}

	@org.jetbrains.annotations.Nullable
	public T parseArray(@org.jetbrains.annotations.NotNull eu.callevo.fleet.json.JsonArray jsonArray, @org.jetbrains.annotations.NotNull dorrorex.app.platform.EntityRegistry repository, @org.jetbrains.annotations.NotNull dorrorex.app.api2.JsonParserContext parserContext) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jsonArray, "jsonArray");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(repository, "repository");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
		return null;
	}

	/**
	 * parseString and parseNull receive no JsonParserContext, so overrides of them cannot delegate
	 * to registered serializers.
	 */
	@org.jetbrains.annotations.Nullable
	public T parseString(@org.jetbrains.annotations.NotNull java.lang.String string, @org.jetbrains.annotations.NotNull dorrorex.app.platform.EntityRegistry repository) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(string, "string");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(repository, "repository");
		return null;
	}

	@org.jetbrains.annotations.Nullable
	public T parseNull(@org.jetbrains.annotations.NotNull dorrorex.app.platform.EntityRegistry repository) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(repository, "repository");
		return null;
	}

	@org.jetbrains.annotations.Nullable
	public final T parse(@org.jetbrains.annotations.Nullable java.lang.Object json, @org.jetbrains.annotations.NotNull dorrorex.app.platform.EntityRegistry repository, @org.jetbrains.annotations.NotNull dorrorex.app.api2.JsonParserContext parserContext) {
		// repository and parserContext must be non-null even when json is null, because they are
		// checked before dispatch.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(repository, "repository");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(parserContext, "parserContext");
		// Checks run in order: JsonObject, then JsonArray, then String. Anything else, including
		// null, numbers and booleans, falls through to parseNull, so an Integer such as 5 reaches
		// parseNull because there is no numeric hook.
		return json instanceof eu.callevo.fleet.json.JsonObject ? this.parseObject((eu.callevo.fleet.json.JsonObject) json, repository, parserContext) : (json instanceof eu.callevo.fleet.json.JsonArray ? this.parseArray((eu.callevo.fleet.json.JsonArray) json, repository, parserContext) : (json instanceof java.lang.String ? this.parseString((java.lang.String) json, repository) : this.parseNull(repository)));
	}
}
