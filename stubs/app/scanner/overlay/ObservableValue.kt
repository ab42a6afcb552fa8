// Stand-in for LiveData's internals behind CameraX's zoom and torch states: versioned value, observer list, lifecycle-bound observers.
package app.scanner.overlay

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ObservableValue(private var value: Any?) {
    val observers = ObserverMap()
    var version = 0
        private set

    fun currentValue() = value

    /**
     * Unlike LiveData, nothing stops a setValue made inside onChanged from running here: it starts
     * a nested pass over the observers instead of restarting the outer one.
     */
    fun setValue(value: Any?) {
        assertMainThread("setValue")
        this.value = value
        version++
        var entry = observers.start
        while (entry != null) {
            (entry.value as ObserverWrapper).considerNotify(this)
            entry = entry.next
        }
    }

    /**
     * Unlike LiveData, this neither checks for the main thread nor detaches the removed observer
     * from its lifecycle; it only unlinks the entry.
     */
    fun removeObserver(observer: Any) {
        val entry = observers.get(observer) ?: return
        val previous = entry.previous
        val next = entry.next
        if (previous == null) observers.start = next else previous.next = next
        if (next == null) observers.end = previous else next.previous = previous
        observers.size--
    }

    companion object {
        @JvmStatic
        fun assertMainThread(methodName: String) = ThreadChecks.checkMainThread("Cannot invoke $methodName on a background thread")
    }
}

/** Observers in the order they were added; CameraPreviewController appends to it itself. */
class ObserverMap {
    var start: MapEntry? = null
    var end: MapEntry? = null
    var size = 0

    fun get(key: Any?): MapEntry? = generateSequence(start) { it.next }.firstOrNull { it.key == key }
}

class MapEntry(val key: Any?, val value: Any?) {
    var next: MapEntry? = null
    var previous: MapEntry? = null
}

abstract class ObserverWrapper(val observer: Observer<Any?>) {
    private var lastVersion = -1

    abstract fun shouldBeActive(): Boolean

    abstract fun isAttachedTo(owner: LifecycleOwner): Boolean

    /** Delivers the current value once per version, and only while active. */
    fun considerNotify(data: ObservableValue) {
        if (!shouldBeActive() || lastVersion >= data.version) return
        lastVersion = data.version
        observer.onChanged(data.currentValue())
    }
}

/** Active while its owner is at least STARTED; removes itself when the owner is destroyed. */
class BoundObserver(val data: ObservableValue, val owner: LifecycleOwner, observer: Observer<Any?>) :
    ObserverWrapper(observer), LifecycleEventObserver {
    override fun shouldBeActive() = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override fun isAttachedTo(owner: LifecycleOwner) = this.owner === owner

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            data.removeObserver(observer)
            owner.lifecycle.removeObserver(this)
        } else {
            considerNotify(data)
        }
    }
}

class ObserverAdapter(private val block: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = block(value)
}
