// Stand-in for the Compose and viewmodel-compose API that the app's code names in app.scanner.overlay.
package app.scanner.overlay

import android.content.Context
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalConfiguration
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/** Composer. */
interface ComposerApi

/** Modifier: an immutable chain of elements. */
interface UiModifier {
    fun elements(): List<ModifierElement>
}

/** The empty Modifier. */
class ModifierRoot private constructor() : UiModifier {
    override fun elements() = emptyList<ModifierElement>()

    companion object {
        @JvmField val instance = ModifierRoot()
    }
}

/** One modifier call, by name and argument, after the chain [outer]. */
open class ModifierElement(@JvmField val outer: UiModifier, @JvmField val name: String, @JvmField val value: Any?) : UiModifier {
    override fun elements() = outer.elements() + this
}

/** State. */
interface ObservableState {
    val value: Any?
}

/** MutableState. */
interface MutableValue : ObservableState {
    override var value: Any?
}

/** Composer.Empty: what a slot reads while nothing is remembered there. */
class EmptySlot internal constructor()

object SlotDefaults {
    @JvmField val empty = EmptySlot()
}

/** CompositionLocal: reading one that is neither provided nor has a default throws. */
class LocalKey(@JvmField val name: String, @JvmField val hasDefault: Boolean = false, @JvmField val default: Any? = null)

/** The composition's locals. */
class LocalValues private constructor(private val values: Map<LocalKey, Any?>) {
    fun with(key: LocalKey, value: Any?) = LocalValues(values + (key to value))

    fun read(key: LocalKey): Any? = when {
        key in values -> values[key]
        key.hasDefault -> key.default
        else -> throw IllegalStateException("CompositionLocal ${key.name} not present")
    }

    companion object {
        @JvmField val EMPTY = LocalValues(emptyMap())
    }
}

/** Updater.set: stores the value and applies it to the current node when it is new. */
object NodeUpdates {
    @JvmStatic
    fun set(composer: ComposerApi, setter: (Any?, Any?) -> Any?, value: Any?) {
        val c = composer as ComposerImpl
        if (c.inserting || c.rememberedValue() != value) {
            c.updateRememberedValue(value)
            c.applyToNode(setter, value)
        }
    }
}

object ComposeHelpers {
    @JvmStatic
    fun updateCompositeKeyHash(hash: Int, composer: ComposerApi, nodeHash: Int, setter: (Any?, Any?) -> Any?) {
        val c = composer as ComposerImpl
        c.updateRememberedValue(hash)
        c.applyToNode(setter, nodeHash)
    }

    @JvmStatic fun concat(a: String, b: String, c: String) = a + b + c
}

/** LaunchedEffect(key): launches [block] when first composed and again, with the block of that pass, when key changes. */
object Effects {
    @JvmStatic
    fun launch(composer: ComposerApi, block: (Any?, Any?) -> Any?, key: Any?) {
        val c = composer as ComposerImpl
        c.startReplaceGroup(1036442245)
        val changed = c.changed(key)
        if (c.rememberedValue() === SlotDefaults.empty || changed) c.updateRememberedValue(LaunchedEffectJob(c.effectScope(), block))
        c.endReplaceGroup()
    }
}

/** A launched effect: its job runs while the effect is remembered. */
class LaunchedEffectJob(private val scope: CoroutineScope, private val block: (Any?, Any?) -> Any?) : RememberObserver {
    private var job: Job? = null

    @Suppress("UNCHECKED_CAST")
    override fun onRemembered() {
        job = scope.launch(block = block as suspend CoroutineScope.() -> Unit)
    }

    override fun onForgotten() {
        job?.cancel()
    }
}

object Spacers {
    @JvmStatic
    fun spacer(composer: ComposerApi, m: UiModifier) {
        val c = composer as ComposerImpl
        c.startLeaf("Spacer").modifier = m
        c.endLeaf()
    }
}

/** Alignment.Horizontal, by bias (-1 start, 0 center, 1 end). */
class HorizontalPlacement(val bias: Float)

/** Alignment.Vertical, by bias (-1 top, 0 center, 1 bottom). */
class VerticalPlacement(val bias: Float)

/** Alignment, by horizontal and vertical bias. */
class BoxPlacement(val horizontal: Float, val vertical: Float)

/** MeasurePolicy. */
interface LayoutPolicy

/** Arrangement.Vertical. */
interface VerticalSpacing

/** Arrangement.Horizontal. */
interface HorizontalSpacing

object ColumnLayout {
    @JvmStatic fun measurePolicy(arrangement: VerticalSpacing, alignment: HorizontalPlacement, composer: ComposerApi, changed: Int) =
        ColumnMeasurePolicy(arrangement, alignment)
}

object RowLayout {
    @JvmStatic fun measurePolicy(arrangement: HorizontalSpacing, alignment: VerticalPlacement, composer: ComposerApi, changed: Int) =
        RowMeasurePolicy(arrangement, alignment)
}

/** Painter: a drawable resource by id and entry name. */
class ImageSource(val resId: Int, val name: String)

/** ContentScale. */
class ImageScaling(val name: String)

object ImageScales {
    @JvmField val standard = ImageScaling("standard")
    @JvmField val fit = ImageScaling("Fit")
}

/** painterResource: an id the resources don't know throws. */
object PainterResources {
    @JvmStatic
    fun load(resId: Int, composer: ComposerApi, changed: Int): ImageSource {
        val context = (composer as ComposerImpl).consume(LocalContext) as Context
        return ImageSource(resId, context.resources.getResourceEntryName(resId))
    }
}

/** stringResource. */
object StringResources {
    @JvmStatic
    fun get(resId: Int, composer: ComposerApi): String {
        val c = composer as ComposerImpl
        c.consume(LocalConfiguration)
        return (c.consume(LocalContext) as Context).resources.getString(resId)
    }
}

/** material3 Typography: the two styles the app uses. */
class TextStyles(@JvmField val bodyStyle: Style, @JvmField val captionStyle: Style) {
    class Style(val name: String, val fontSizeSp: Float)
}

/** ComposeUiNode.Companion. */
class UiNodeTypes private constructor() {
    companion object {
        @JvmField val companion = UiNodeTypes()
    }
}

/** RecomposeScope: its update block is what a later pass runs again. */
class RestartScope {
    @JvmField var updateBlock: ((Any?, Any?) -> Any?)? = null
}

/** LayoutCoordinates: an Offset packs x (high 32 bits) and y (low) as float bits, a size packs width and height. */
interface NodeCoordinates {
    fun toWindow(localOffset: Long): Long
    fun size(): Long
}

/** Where layout placed a node in the window, in px. */
data class PlacedCoordinates(val left: Float, val top: Float, val width: Int, val height: Int) : NodeCoordinates {
    override fun toWindow(localOffset: Long): Long {
        val x = left + Float.fromBits((localOffset ushr 32).toInt())
        val y = top + Float.fromBits(localOffset.toInt())
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }

    override fun size() = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)
}

/** rememberComposableLambda: one lambda per place, its block updated on each pass. */
object ComposableLambdas {
    @JvmStatic
    fun create(key: Int, block: (Any?, Any?) -> Any?, composer: ComposerApi): ComposableLambdaImpl {
        val c = composer as ComposerImpl
        c.startReplaceGroup(key)
        val lambda = c.rememberedValue() as? ComposableLambdaImpl ?: ComposableLambdaImpl(key, block).also { c.updateRememberedValue(it) }
        lambda.block = block
        c.endReplaceGroup()
        return lambda
    }
}

/** viewModel(): the owner's view model of that class, made by the owner's default factory when it has one. */
object ViewModelResolver {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun resolve(cls: KClass<*>, owner: ViewModelStoreOwner, extras: CreationExtras, composer: ComposerApi): ViewModel {
        val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: ViewModelProvider.NewInstanceFactory()
        return ViewModelProvider(owner.viewModelStore, factory, extras).get(cls.java as Class<ViewModel>)
    }
}
