// Stand-in for lifecycle-viewmodel-compose's LocalViewModelStoreOwner.
package androidx.lifecycle.viewmodel.compose

import android.view.View
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import app.scanner.overlay.ComposerApi
import app.scanner.overlay.LocalKey

object LocalViewModelStoreOwner {
    @JvmField val LocalViewModelStoreOwner = LocalKey("LocalViewModelStoreOwner", true, null)

    /** The provided owner, else the one set on the view tree of LocalView; null when there is none. */
    @JvmStatic
    fun getCurrent(composer: ComposerApi): ViewModelStoreOwner? {
        val c = composer as ComposerImpl
        return c.consume(LocalViewModelStoreOwner) as ViewModelStoreOwner? ?: ViewTreeViewModelStoreOwner.get(c.consume(LocalView) as View)
    }
}
