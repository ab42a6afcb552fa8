// Stand-in for CameraX's PreviewView (androidx.camera.view): a FrameLayout that records the surface size asked of it.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var requestedSize: Size? = null

    val surfaceProvider = Preview.SurfaceProvider { requestedSize = it }
}
