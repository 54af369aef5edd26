/*
 * Maps each supported condition enum class to its mapper's shared instance. Any such value can
 * then fetch the serializer registered for its own runtime class.
 */
@file:JvmName("SerializerRegistry")

package dorrorex.app.api

import dorrorex.app.model.condition.ConditionEnum
import dorrorex.app.model.condition.CrowdLevel
import dorrorex.app.model.condition.CrowdLevelMapper
import dorrorex.app.model.condition.Rating
import dorrorex.app.model.condition.RatingMapper
import dorrorex.app.model.condition.SurfaceTexture2
import dorrorex.app.model.condition.SurfaceTextureMapper
import dorrorex.app.model.condition.SurfaceWetness
import dorrorex.app.model.condition.SurfaceWetnessMapper
import dorrorex.app.model.condition.WaveHeight
import dorrorex.app.model.condition.WaveHeightMapper
import dorrorex.app.model.condition.WaveType
import dorrorex.app.model.condition.WaveTypeMapper
import dorrorex.app.model.condition.WindDirection
import dorrorex.app.model.condition.WindDirectionMapper
import dorrorex.app.model.condition.WindSpeed
import dorrorex.app.model.condition.WindSpeedMapper
import dorrorex.app.utils.persistence.Serializer

/**
 * Keys are exact classes with eight condition types registered; a subclass or unlisted type has no
 * entry.
 */
private val serializers: Map<Class<*>, Serializer<*>> = mapOf(
        CrowdLevel::class.java to CrowdLevelMapper.INSTANCE,
        Rating::class.java to RatingMapper.INSTANCE,
        SurfaceTexture2::class.java to SurfaceTextureMapper.INSTANCE,
        SurfaceWetness::class.java to SurfaceWetnessMapper.INSTANCE,
        WaveHeight::class.java to WaveHeightMapper.INSTANCE,
        WaveType::class.java to WaveTypeMapper.INSTANCE,
        WindDirection::class.java to WindDirectionMapper.INSTANCE,
        WindSpeed::class.java to WindSpeedMapper.INSTANCE
)

/**
 * Looks up by the receiver's runtime class, so a type missing from the map yields null, and
 * casting that null to the non-null Serializer<T> throws. The unchecked cast relies on every entry
 * pairing a class with a serializer for that same class.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ConditionEnum<*>> T.getSerializer(): Serializer<T> {
    return serializers[javaClass] as Serializer<T>
}
