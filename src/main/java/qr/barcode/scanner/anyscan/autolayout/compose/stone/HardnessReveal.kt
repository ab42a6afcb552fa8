package qr.barcode.scanner.anyscan.autolayout.compose.stone

import androidx.compose.animation.core.Animatable
import app.scanner.overlay.MutableValue

/** While [visible] is on: swings [angle] from where it is to [target], then shows the value row through [shown]. */
suspend fun revealHardness(visible: MutableValue, angle: Animatable, target: Float, shown: MutableValue) {
    if (visible.value != true) return
    angle.animateTo(target)
    shown.value = true
}
