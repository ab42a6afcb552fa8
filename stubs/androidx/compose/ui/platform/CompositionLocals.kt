// Stand-in for Compose UI's AndroidCompositionLocals (e): LocalConfiguration, LocalContext and LocalView.
package androidx.compose.ui.platform

import app.scanner.overlay.LocalKey

object e {
    @JvmField val a_2 = LocalKey("LocalConfiguration")
    @JvmField val b = LocalKey("LocalContext")
    @JvmField val f = LocalKey("LocalView")
}
