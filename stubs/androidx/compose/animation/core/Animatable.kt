// Stand-in for Compose animation's Animatable and the Float VectorConverter (a TwoWayConverter).
package androidx.compose.animation.core

import androidx.compose.runtime.FrameClock
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.min

/** Animatable(initialValue, converter, visibilityThreshold); the defaults mask only tells that the label is left out. */
class Animatable(initialValue: Any?, private val converter: TwoWayConverter, private val visibilityThreshold: Any?, @Suppress("UNUSED_PARAMETER") defaultsMask: Int) {
    var value: Any? = initialValue
        private set

    /** Eases out from the current value to [target] over [durationMillis], one step per frame of the context's clock. */
    suspend fun animateTo(target: Any?, durationMillis: Int = 300) {
        val from = converter.toVector(value)
        val to = converter.toVector(target)
        if (abs(to - from) >= converter.toVector(visibilityThreshold)) {
            val clock = checkNotNull(coroutineContext[FrameClock]) { "no frame clock in this context" }
            val start = clock.awaitFrame()
            do {
                val t = min(1f, (clock.awaitFrame() - start) / 1e6f / durationMillis)
                value = converter.fromVector(from + (to - from) * (1 - (1 - t) * (1 - t)))
            } while (t < 1f)
        }
        value = target
    }
}

class TwoWayConverter private constructor() {
    fun toVector(value: Any?) = (value as Number).toFloat()
    fun fromVector(vector: Float): Any? = vector

    companion object {
        /** Float.VectorConverter. */
        @JvmField val VectorConverter = TwoWayConverter()
    }
}
