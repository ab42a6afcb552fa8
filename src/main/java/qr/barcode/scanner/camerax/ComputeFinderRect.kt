/*
 * Maps the on-screen finder rectangle into pixel coordinates of a captured bitmap. The bitmap size
 * is rotated by the capture rotation, and a scale factor is taken from the preview height. Any
 * horizontal overflow or gap between the scaled image and the preview becomes an x offset. The
 * result is clamped to the bitmap, and any clamping is logged and recorded.
 */
package qr.barcode.scanner.camerax

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.scanner.overlay.DebugLog
import app.scanner.overlay.SizeUtils
import kotlin.math.abs

class ComputeFinderRect(arity: Int, val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : (Bitmap, Int) -> Rect {
    override fun invoke(bitmap: Bitmap, rotation: Int): Rect {
        // The receiver must be a CameraFragment with a live binding; otherwise the cast or the
        // binding getter throws.
        val fragment = receiver as CameraFragment
        val previewView = fragment.binding.previewView
        val finderView = fragment.binding.finderView
        val finderRect = finderView.captureRect
        val imageSize = Size(bitmap.width, bitmap.height)
        val rotatedSize = SizeUtils.rotate(imageSize, rotation)
        var rotatedWidth = rotatedSize.width.toFloat()
        var rotatedHeight = rotatedSize.height.toFloat()
        // Example at rotation 0 with a rotated size of 1000x2000 and a 1080x1920 preview: scale =
        // 1920/2000 = 0.96, widthScaled = 960, offsetX = 60.
        val scale = if (rotation == 90 || rotation == 270)
            previewView.height.toFloat() / rotatedWidth
        else
            previewView.height.toFloat() / rotatedHeight
        // 缩放后图像宽度超出（或不足）预览宽度的一半偏移
        val widthScaled = scale * (if (rotation == 90 || rotation == 270) rotatedHeight else rotatedWidth)
        val offsetX = abs((widthScaled - previewView.width.toFloat()) / 2)
        // The offset is positive when the scaled image overflows the preview and negative when it
        // falls short; in the example, 960 < 1080 gives -60, so a finder left of 160 maps to (160
        // - 60) / 0.96 = 104.
        val validOffset = if (widthScaled > previewView.width.toFloat()) offsetX else -offsetX
        // 计算缩放前的真实 ROI rect
        val rect = Rect(
            ((finderRect.left + validOffset) / scale).toInt(),
            (finderRect.top / scale).toInt(),
            ((finderRect.right + validOffset) / scale).toInt(),
            (finderRect.bottom / scale).toInt(),
        )
        FirebaseCrashlytics.getInstance().log("computeActualRect rotation=$rotation, result=$rect rect=$finderRect imageSize=$imageSize, ${previewView.width}x${previewView.height}, scale=$scale, offsetX=$offsetX")
        // 限制在原图范围内
        val clamped = Rect(
            rect.left.coerceAtLeast(0),
            if (rect.top < 0) 0 else rect.top,
            rect.right.coerceAtMost(bitmap.width),
            rect.bottom.coerceAtMost(bitmap.height),
        )
        FirebaseCrashlytics.getInstance()
            .log("computeFinderRect ${bitmap.width}x${bitmap.height} ${fragment.binding.finderView.captureRect} -> $clamped, $rotation degree")
        // Any difference means the mapped rectangle extended past the bitmap, and that case is
        // reported.
        if (rect != clamped) {
            val message = "invalid $rect -> $clamped"
            DebugLog.log(message)
            val exception = Exception(message)
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        return clamped
    }
}
