/*
 * Converts a Kotlin class reference to its Java class, swapping any primitive Java class for its
 * boxed wrapper so the result can stand for nullable or generic values.
 */
@file:JvmName("a_2")

package e.f

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.a(): Class<T> {
    val clazz = (this as ClassReference).jClass
    if (!clazz.isPrimitive) {
        return clazz as Class<T>
    }
    // For Int::class the name is "int", giving java.lang.Integer; "void" falls to else and stays
    // primitive.
    return when (clazz.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Character::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        else -> clazz
    } as Class<T>
}
