// Stand-in for Compose's ComposableLambdaImpl: a composable lambda that runs its block in a restart group.
package androidx.compose.runtime.internal

import androidx.compose.runtime.ComposerImpl

class ComposableLambdaImpl(private val key: Int, @JvmField var block: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val c = composer as ComposerImpl
        c.startRestartGroup(key)
        block(c, changed)
        c.endRestartGroup()
        return Unit
    }
}
