// Stand-in for Compose UI's AndroidCompositionLocals_androidKt: LocalConfiguration, LocalContext and LocalView.
package androidx.compose.ui.platform

import app.scanner.overlay.LocalKey

object AndroidCompositionLocals_androidKt {
    @JvmField val LocalConfiguration = LocalKey("LocalConfiguration")
    @JvmField val LocalContext = LocalKey("LocalContext")
    @JvmField val LocalView = LocalKey("LocalView")
}
