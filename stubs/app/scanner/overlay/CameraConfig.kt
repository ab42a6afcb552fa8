// Stand-in for CameraX's use-case configuration internals: option bundles, builders and resolution rules.
package app.scanner.overlay

import android.util.Size
import androidx.camera.core.Preview

class ConfigOption(val id: String)

class ConfigBundle private constructor(private val values: MutableMap<ConfigOption, Any?>) {
    constructor() : this(mutableMapOf())

    fun insertOption(option: ConfigOption, value: Any?) {
        values[option] = value
    }

    fun retrieve(option: ConfigOption): Any? = values[option]

    companion object {
        @JvmStatic
        fun from(source: ConfigBundle) = ConfigBundle(source.values.toMutableMap())
    }
}

class UseCaseConfigBuilder(val kind: Int) {
    val options = ConfigBundle()

    fun buildPreview() = Preview(ConfigBundle.from(options))

    fun buildCapture() = CaptureUseCase(ConfigBundle.from(options))
}

object OutputConfig {
    val RESOLUTION_SELECTOR = ConfigOption("camerax.core.imageOutput.resolutionSelector")

    fun validateConfig(config: AnalysisConfig) =
        require(config.bundle.retrieve(RESOLUTION_SELECTOR).let { it == null || it is ResolutionChoice }) { "Invalid resolution selector" }
}

object CaptureConfig {
    val CAPTURE_MODE = ConfigOption("camerax.core.imageCapture.captureMode")
}

class AnalysisConfig(val bundle: ConfigBundle) {
    companion object {
        val OUTPUT_FORMAT = ConfigOption("camerax.core.imageAnalysis.outputImageFormat")
        val BACKPRESSURE_STRATEGY = ConfigOption("camerax.core.imageAnalysis.backpressureStrategy")
    }
}

class AspectRatioRule(val preferredRatio: Int) {
    companion object {
        val DEFAULT = AspectRatioRule(-1)
    }
}

/**
 * Binding in these stubs reads only boundSize, whereas CameraX also uses fallbackRule to pick
 * another size when the bound size is unavailable.
 */
class ResolutionRule(val boundSize: Size, val fallbackRule: Int)

class ResolutionChoice(val aspectRatioRule: AspectRatioRule, val resolutionRule: ResolutionRule)

class ResolutionDetails(val resolution: Size, val rotationDegrees: Int)
