package dorrorex.app.api

import eu.callevo.fleet.json.JsonObject

/** Kotlin extension form of [JsonObjectKt.parseOptional]. */
fun <Value> JsonObject.parseField(key: String, parser: JsonValueParser<out Value>): Value? =
    JsonObjectKt.parseOptional(this, key, parser)
