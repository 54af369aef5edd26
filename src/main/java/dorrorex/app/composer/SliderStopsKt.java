/*
 * Computes evenly spaced slider stops for an enum class: n constants give n + 1 fractions from
 * initialPosition up to 1. Example: four constants and 0.1 give 0.1, 0.325, 0.55, 0.775 and 1.0;
 * an enum with no constants gives just the initial position.
 */
package dorrorex.app.composer;

import dorrorex.app.model.condition.ConditionEnum;
import kotlin.jvm.internal.Intrinsics;

public final class SliderStopsKt {
    public static final <T extends ConditionEnum<?>> float[]
    computeStops(Class<T> receiver, float initialPosition)
    {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        int length = receiver.getEnumConstants().length;
        float stopsFrequency = (1 - initialPosition) / length;
        float[] array = new float[length + 1];
        array[0] = initialPosition;
        if(length > 0) {
            for (int i = 1; ; ++i) {
                array[i] = initialPosition + i * stopsFrequency;
                if (i == length)
                    break;
            }
        }

        return array;
    }
}
