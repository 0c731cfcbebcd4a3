// Stand-in for io.fotoapparat.view.CameraView (Fotoapparat, not served): the view the camera
// preview is shown in. There is no image sensor here, so while the camera runs it shows the plain
// grey the camera stand-in photographs, and black while it is stopped.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(Color.BLACK)
    }

    internal fun showPreview(running: Boolean) {
        post { setBackgroundColor(if (running) PREVIEW_COLOR else Color.BLACK) }
    }

    internal companion object {
        /** The scene in front of the stand-in camera: an even mid grey. */
        const val PREVIEW_COLOR = 0xFF808080.toInt()
    }
}
