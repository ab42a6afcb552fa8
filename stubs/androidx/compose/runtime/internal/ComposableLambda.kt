// Stand-in for Compose's ComposableLambdaImpl (a): a composable lambda that runs its block in a restart group.
package androidx.compose.runtime.internal

import androidx.compose.runtime.d as Composer

class a(private val key: Int, @JvmField var block: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val c = composer as Composer
        c.V(key)
        block(c, changed)
        c.r()
        return Unit
    }
}
