package app.scanner.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import qr.barcode.scanner.anyscan.autolayout.compose.stone.StoneDetailsSectionKt

/** A card's click: kind 0 opens the tenacity, 1 the crystal system, 2 the hardness of [stone]. */
class PropertyClickAction(private val viewModel: StoneDetailViewModel, private val stone: StoneInfo, private val kind: Int) : () -> Any? {
    override fun invoke() = when (kind) {
        0 -> viewModel.openProperty("tenacity", stone.tenacity.value)
        1 -> viewModel.openProperty("crystal_system", stone.crystalSystem.value)
        2 -> viewModel.openProperty("hardness", stone.hardness.average)
        else -> throw IllegalArgumentException("kind $kind")
    }
}

/** Kind 11: the density card's click, opening the density with its formatted range. */
class PairAction(kind: Int, private val first: Any?, private val second: Any?) : () -> Any? {
    init {
        require(kind == 11) { "kind $kind" }
    }

    override fun invoke() = (first as StoneDetailViewModel).openProperty("density", second as String)
}

/** Kind 11: stores the coordinates layout reports in [state]. */
class PositionCallback(private val state: MutableValue, kind: Int) : (Any?) -> Any? {
    init {
        require(kind == 11) { "kind $kind" }
    }

    override fun invoke(coordinates: Any?) {
        state.value = coordinates
    }
}

/** Kind 11: turns the layer by the angle's value when it is drawn. */
class GraphicsLayerBlock(kind: Int, private val captured: Any?) : (Any?) -> Any? {
    init {
        require(kind == 11) { "kind $kind" }
    }

    override fun invoke(scope: Any?) {
        (scope as GraphicsLayerScope).rotationZ = ((captured as Animatable).value as Number).toFloat()
    }
}

/** Kind 3: composes the stone details again with the modifier and view model the last pass resolved. */
class RecomposeAction(private val first: Any?, private val second: Any?, private val third: Any?, private val changed: Int, kind: Int) : (Any?, Any?) -> Any? {
    init {
        require(kind == 3) { "kind $kind" }
    }

    override fun invoke(composer: Any?, force: Any?) =
        StoneDetailsSectionKt.StoneDetails(first as StoneInfo, second as ModifierRoot?, third as StoneDetailViewModel?, composer as ComposerApi, changed or 1)
}
