// Stand-in for Compose animation's Transition internals that LazyStateDelegate (DeferredAnimationData) works on.
package app.scanner.overlay

/** State<T>, read through a function. */
interface ValueProvider<T> {
    fun getValue(): T
}

/** The Transition. */
interface StateOwner {
    val store: StateStore
}

/** The transition's current segment, and whether it is seeking. */
interface StateStore {
    fun currentRequest(): RefreshRequest
    fun isKeyed(): Boolean
}

/** A segment: [key] is its target state, [value] its initial state. */
class RefreshRequest(val key: Any?, val value: Any?)

/** TransitionAnimationState: set is updateTargetValue, setKeyed updateInitialAndTargetValue. */
interface StateSetter {
    val state: Any?
    fun set(target: Any?, transform: Transform<*>)
    fun setKeyed(initial: Any?, target: Any?, transform: Transform<*>)
}

class ValueState<T>(var value: T)

/** An animation spec: the value it shows between an initial and a target value. */
fun interface Transform<T> {
    fun between(initial: T, target: T): T
}

/** A transition between states: each move makes the last target the new segment's initial state. */
class TransitionStore(initial: Any?) : StateOwner, StateStore {
    private var request = RefreshRequest(initial, initial)
    var seeking = false
    override val store get() = this

    fun moveTo(target: Any?) {
        request = RefreshRequest(target, request.key)
    }

    override fun currentRequest() = request
    override fun isKeyed() = seeking
}

/** An animation's state: set animates from where it is, setKeyed from the given initial value. */
@Suppress("UNCHECKED_CAST")
class AnimationHolder<T>(initial: T) : StateSetter {
    override val state = ValueState(initial)

    override fun set(target: Any?, transform: Transform<*>) = setKeyed(state.value, target, transform)

    override fun setKeyed(initial: Any?, target: Any?, transform: Transform<*>) {
        state.value = (transform as Transform<Any?>).between(initial, target) as T
    }
}
