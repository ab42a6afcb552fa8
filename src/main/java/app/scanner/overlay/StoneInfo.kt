package app.scanner.overlay

import android.content.res.Resources
import androidx.compose.runtime.SnapshotStateKt
import androidx.lifecycle.ViewModel

/** What the stone details section shows for one identified stone. */
data class StoneInfo(
    @JvmField val header: String,
    @JvmField val tenacity: PropertyEntry,
    @JvmField val crystalSystem: PropertyEntry,
    @JvmField val hardness: MeasuredRange,
    @JvmField val density: MeasuredRange,
)

/** A named property; [key] names its illustration, crystal_system_<key> for the crystal system. */
data class PropertyEntry(@JvmField val title: String, @JvmField val value: String, @JvmField val key: String)

/** A measured property: the average as the data gives it (text) and the range it spans. */
data class MeasuredRange(@JvmField val title: String, @JvmField val average: String, @JvmField val min: Float, @JvmField val max: Float)

/** The screen the section is laid out on; [height] in px. */
data class ScreenInfo(@JvmField val height: Int)

/** Holds the screen the stone details are laid out on, and the property a card click opened (name and value). */
class StoneDetailViewModel : ViewModel() {
    @JvmField val screenState: MutableValue = SnapshotStateKt.mutableStateOf(ScreenInfo(Resources.getSystem().displayMetrics.heightPixels))
    @JvmField val openedProperty: MutableValue = SnapshotStateKt.mutableStateOf(null)

    fun openProperty(name: String, value: String) {
        openedProperty.value = name to value
    }
}
