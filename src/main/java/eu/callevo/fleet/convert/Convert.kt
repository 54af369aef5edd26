package eu.callevo.fleet.convert

/** Kotlin extension form of CollectionKt.nullIfEmpty. */
fun <C : Collection<*>> C.nullIfEmpty(): C? = CollectionKt.nullIfEmpty(this)
