// Stand-in for the Compose runtime: the Composer (ComposerImpl), mutableStateOf (SnapshotStateKt), RememberObserver and the frame clock.
package androidx.compose.runtime

import androidx.compose.ui.node.RecordedNode
import app.scanner.overlay.ComposerApi
import app.scanner.overlay.LocalKey
import app.scanner.overlay.LocalValues
import app.scanner.overlay.MutableValue
import app.scanner.overlay.RestartScope
import app.scanner.overlay.SlotDefaults
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A small composer for content whose group structure is the same on every pass. Remembered values and nodes are kept
 * by position across passes (no group matching); each pass links the nodes into a fresh tree under a new root. Every
 * pass runs every body (nothing is skipped), and all of it runs on the calling thread.
 */
class ComposerImpl(private val locals: LocalValues) : ComposerApi {
    /** Inserting: true on the first pass, when there is nothing remembered yet. */
    var inserting = false
        private set
    /** The compound key hash of the open groups. */
    var compoundKeyHash = 0
        private set
    private val slots = ArrayList<Any?>()
    private val nodes = ArrayList<RecordedNode>()
    // For each group, by the order groups start in: the slot, group and node positions at its end.
    private val groupEnds = ArrayList<IntArray>()
    // The open groups: their number, whether they hold a node, and the hash outside them.
    private val open = ArrayList<IntArray>()
    private var slot = 0
    private var group = 0
    private var nodeAt = 0
    private var root = RecordedNode("Root")
    private var node = root
    private var content: ((Any?, Any?) -> Any?)? = null
    private var scope: RestartScope? = null
    private val forgotten = ArrayList<RememberObserver>()
    private val remembered = ArrayList<RememberObserver>()
    private var seenWrites = 0L
    private var frameNanos = 0L
    private var failure: Throwable? = null
    private val clock = FrameClock()
    private val effects = CoroutineScope(Dispatchers.Unconfined + clock + SupervisorJob() +
            CoroutineExceptionHandler { _, t -> if (failure == null) failure = t })

    fun startReplaceGroup(key: Int) = start(key, false)
    fun startReplaceableGroup(key: Int) = start(key, false)
    fun startRestartGroup(key: Int): ComposerApi = apply { start(key, false) }
    fun startDefaults() = start(-127, false)
    fun startReusableNode() = start(125, true)
    fun endReplaceGroup() = end(false)
    fun endReplaceableGroup() = end(false)
    fun endNode() = end(true)
    fun endDefaults() = end(false)

    /** Ends a restart group; the outermost one's scope is what [recompose] runs again. */
    fun endRestartGroup(): RestartScope {
        end(false)
        return RestartScope().also { if (open.isEmpty()) scope = it }
    }

    val defaultsInvalid get() = false
    val skipping get() = false

    /** Skips the rest of the open group: its slots, groups and nodes stay as the last pass left them. */
    fun skipToGroupEnd() {
        val e = groupEnds[open.last()[0]]
        for (i in nodeAt until e[2]) if (nodes[i].parent === node) node.children.add(nodes[i])
        slot = e[0]; group = e[1]; nodeAt = e[2]
    }

    private fun start(key: Int, isNode: Boolean) {
        if (group == groupEnds.size) groupEnds.add(IntArray(3))
        open.add(intArrayOf(group++, if (isNode) 1 else 0, compoundKeyHash))
        compoundKeyHash = Integer.rotateLeft(compoundKeyHash, 3) xor key
    }

    private fun end(isNode: Boolean) {
        val g = open.removeAt(open.size - 1)
        check((g[1] == 1) == isNode) { "unbalanced groups" }
        compoundKeyHash = g[2]
        groupEnds[g[0]] = intArrayOf(slot, group, nodeAt)
        if (isNode) node = node.parent!!
    }

    fun rememberedValue(): Any? = if (inserting) SlotDefaults.empty else slots[slot++]

    fun updateRememberedValue(value: Any?) {
        if (inserting) {
            slots.add(value)
            slot++
        } else {
            (slots.set(slot - 1, value) as? RememberObserver)?.let { forgotten.add(it) }
        }
        if (value is RememberObserver) remembered.add(value)
    }

    fun changed(value: Any?) = (rememberedValue() != value).also { if (it) updateRememberedValue(value) }
    fun changedInstance(value: Any?) = (rememberedValue() !== value).also { if (it) updateRememberedValue(value) }
    fun changed(value: Float) = changed(value as Any?)
    fun changed(value: Boolean) = changed(value as Any?)
    val currentCompositionLocalMap get() = locals
    fun consume(key: LocalKey) = locals.read(key)

    fun createNode(factory: () -> Any?) {
        nodes.add(factory() as RecordedNode)
        useNode()
    }

    fun useNode() {
        val n = nodes[nodeAt++]
        n.children.clear()
        n.parent = node
        node.children.add(n)
        node = n
    }

    fun applyToNode(setter: (Any?, Any?) -> Any?, value: Any?) {
        setter(node, value)
    }

    /** Opens a leaf node of [kind] in a group of its own; the caller writes its props and calls [endLeaf]. */
    fun startLeaf(kind: String): RecordedNode {
        startReplaceGroup(kind.hashCode())
        startReusableNode()
        if (inserting) createNode { RecordedNode(kind) } else useNode()
        return node
    }

    fun endLeaf() {
        endNode()
        endReplaceGroup()
    }

    fun effectScope(): CoroutineScope = effects

    fun setContent(content: (Any?, Any?) -> Any?) {
        this.content = content
        recompose()
    }

    /** One pass: from the outermost restart scope when there is one, else from the content. */
    fun recompose() {
        seenWrites = SnapshotStateKt.writes
        inserting = slots.isEmpty()
        slot = 0; group = 0; nodeAt = 0; compoundKeyHash = 0
        root = RecordedNode("Root")
        node = root
        val restart = scope?.updateBlock
        if (restart != null) restart(this, 1) else content!!(this, 0)
        check(open.isEmpty() && slot == slots.size && nodeAt == nodes.size) { "the group structure changed between passes" }
        forgotten.asReversed().forEach { it.onForgotten() }
        forgotten.clear()
        val added = ArrayList(remembered)
        remembered.clear()
        added.forEach { it.onRemembered() }
    }

    /**
     * Recomposes after state writes and sends 16 ms frames while effects wait for one, at most [maxSteps] times.
     * Returns true once nothing is left to do; an effect's failure is thrown.
     */
    fun settle(maxSteps: Int): Boolean {
        repeat(maxSteps) {
            failure?.let { throw IllegalStateException("an effect failed", it) }
            if (SnapshotStateKt.writes != seenWrites) {
                recompose()
            } else if (clock.hasAwaiters) {
                frameNanos += 16_000_000L
                clock.sendFrame(frameNanos)
            } else {
                return true
            }
        }
        return false
    }

    fun root() = root

    fun dispose() {
        slots.forEach { (it as? RememberObserver)?.onForgotten() }
        effects.cancel()
    }
}

/** mutableStateOf. */
object SnapshotStateKt {
    /** State writes so far; a composer recomposes when this moves. */
    internal var writes = 0L

    @JvmStatic
    fun mutableStateOf(value: Any?): MutableValue = StateCell(value)
}

private class StateCell(initial: Any?) : MutableValue {
    override var value: Any? = initial
        set(v) {
            if (field != v) {
                field = v
                SnapshotStateKt.writes++
            }
        }
}

interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
}

/** The frame clock in an effect's context: animations wait on it, the composer sends the frames. */
class FrameClock : AbstractCoroutineContextElement(FrameClock) {
    companion object Key : CoroutineContext.Key<FrameClock>

    private val waiting = ArrayList<CancellableContinuation<Long>>()
    val hasAwaiters get() = waiting.isNotEmpty()

    suspend fun awaitFrame(): Long = suspendCancellableCoroutine { c ->
        waiting.add(c)
        c.invokeOnCancellation { waiting.remove(c) }
    }

    fun sendFrame(nanos: Long) {
        val due = ArrayList(waiting)
        waiting.clear()
        due.forEach { it.resume(nanos) }
    }
}
