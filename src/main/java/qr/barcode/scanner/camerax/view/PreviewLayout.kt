package qr.barcode.scanner.camerax.view

import all.qrcodescanner.barcode.qrcode.scanner.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.scanner.overlay.PreviewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The loading screen over the camera: the image being read flies in from the finder to the top (or left in
 * landscape) edge while hints rotate below it; an overlay covers the preview once it has landed.
 */
class PreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val binding = PreviewBinding(ImageView(context), FrameLayout(context), ScanLoadingHintLayout(context), View(context))

    init {
        binding.previewView.alpha = 0f
        binding.previewView.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.overlayView.visibility = INVISIBLE
        binding.overlayView.setBackgroundColor(context.getColor(R.color.viewfinder_mask))
        binding.loadingHint.setTextColor(context.getColor(R.color.white))
        // Centred over the finder's span; the hint last, so it is drawn above the overlay.
        for (view in listOf(binding.previewView, binding.actionView, binding.overlayView, binding.loadingHint)) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        }
    }

    /** Starts the fly-in from the finder rect, or from the whole layout while the finder has no size. */
    fun startLoading() {
        val finderRect = rootView.findViewById<CameraFinderView?>(R.id.finderView)?.getFinderRect()
        val target = if (finderRect != null && !finderRect.isEmpty) finderRect else Rect(0, 0, width, height)
        binding.overlayView.visibility = INVISIBLE
        // Sized now, so the preview already has the target's size when the animator reads it before drawing.
        for (view in listOf(binding.previewView, binding.overlayView)) {
            view.layoutParams = view.layoutParams.apply {
                width = target.width()
                height = target.height()
            }
        }
        // Back where it is laid out, so a second fly-in's offsets are measured from there too.
        binding.previewView.run { translationX = 0f; translationY = 0f }
        // Laid out below the preview: the animator shifts the hint by the preview's own offset.
        binding.loadingHint.layoutParams = (binding.loadingHint.layoutParams as LayoutParams).apply { topMargin = target.height() }
        binding.previewView.viewTreeObserver.addOnPreDrawListener(PreDrawLayoutAnimator(binding, this, target))
    }

    /** Stops the hints and the fly-in, hides the overlay and runs [onDone] at once. */
    fun finishLoading(onDone: () -> Unit) {
        binding.loadingHint.running = false
        binding.loadingHint.job?.cancel()
        binding.overlayView.visibility = INVISIBLE
        binding.previewView.animate().setListener(null).cancel()
        onDone()
    }

    /** Shows the layout and runs [onShown] once the 600 ms fly-in has landed. */
    fun showPreview(onShown: () -> Unit) {
        visibility = VISIBLE
        binding.previewView.animate().setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding.previewView.animate().setListener(null)
                // Posted, so the fly-in's own end action has run first.
                post { onShown() }
            }
        })
        post { startLoading() }
    }
}

/** Rotates the loading hints while [running]; started by PreDrawLayoutAnimator. */
class ScanLoadingHintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    @JvmField
    var running = false

    @JvmField
    var currentIndex = -1

    @JvmField
    val scope: CoroutineScope = MainScope()

    var job: Job? = null
}

/** Shows the next hint every 1.5 s while the layout is running; a new start replaces the previous loop. */
class LoadingHintLoop(val layout: ScanLoadingHintLayout, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        layout.job?.cancel()
        layout.job = scope.coroutineContext[Job]
        val hints = layout.resources.getStringArray(R.array.scan_loading_hints)
        while (layout.running) {
            layout.currentIndex = (layout.currentIndex + 1) % hints.size
            layout.text = hints[layout.currentIndex]
            delay(1500L)
        }
    }
}
