// Stand-in for io.fotoapparat.Fotoapparat (Fotoapparat, not served). A device can't be had here,
// so this is a plain camera: it supports a fixed set of picture sizes, flash and focus modes, and
// every shot is an even grey picture of the chosen photo resolution, JPEG-encoded at the chosen
// quality. As in the library, opening, configuring and shooting run one after another on a camera
// thread, and results come back as PendingResults.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import io.fotoapparat.capability.Capabilities
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.result.PendingResult
import io.fotoapparat.result.Photo
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors

class Fotoapparat internal constructor(
    private val view: CameraView,
    private var focusModeSelector: Iterable<FocusMode>.() -> FocusMode?,
    private var flashSelector: Iterable<Flash>.() -> Flash?,
    private val jpegQualitySelector: IntRange.() -> Int?,
    private val photoResolutionSelector: Iterable<Resolution>.() -> Resolution?,
    private val previewResolutionSelector: Iterable<Resolution>.() -> Resolution?
) {
    /** Parameters of the open camera; null while it is closed. */
    private class Opened(val photoResolution: Resolution, val jpegQuality: Int)

    @Volatile
    private var opened: Opened? = null

    /** The camera's current flash and focus modes, as last selected. */
    private var flash: Flash? = null
    private var focusMode: FocusMode? = null

    fun start() {
        PendingResult({
            val photoResolution = CAPABILITIES.pictureResolutions.photoResolutionSelector()
                ?: throw IllegalStateException("no supported photo resolution was selected")
            // The chosen preview resolution is checked but not kept.
            CAPABILITIES.pictureResolutions.previewResolutionSelector()
                ?: throw IllegalStateException("no supported preview resolution was selected")
            applySelectors()
            opened = Opened(photoResolution, JPEG_QUALITIES.jpegQualitySelector() ?: JPEG_QUALITIES.last)
            view.showPreview(true)
        }, cameraThread)
    }

    fun stop() {
        PendingResult({
            opened = null
            view.showPreview(false)
        }, cameraThread)
    }

    fun getCapabilities(): PendingResult<Capabilities> = PendingResult({ openedCamera(); CAPABILITIES }, cameraThread)

    fun updateConfiguration(newConfiguration: UpdateConfiguration) {
        PendingResult({
            newConfiguration.flashMode?.let { flashSelector = it }
            newConfiguration.focusMode?.let { focusModeSelector = it }
            if (opened != null) applySelectors()
        }, cameraThread)
    }

    fun takePicture(): PhotoResult = PhotoResult(PendingResult({
        val camera = openedCamera()
        val resolution = camera.photoResolution
        val picture = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
        Canvas(picture).drawColor(CameraView.PREVIEW_COLOR)
        val jpeg = ByteArrayOutputStream()
        picture.compress(Bitmap.CompressFormat.JPEG, camera.jpegQuality, jpeg)
        picture.recycle()
        // The rotation is always 0, where real photos carry the sensor's rotation.
        Photo(jpeg.toByteArray(), 0)
    }, cameraThread), ioThread)

    private fun openedCamera() = opened ?: throw IllegalStateException("camera is not started")

    /** A selector that finds no supported value leaves the mode as it was. */
    private fun applySelectors() {
        // Flash and focus are only recorded; no shot depends on them.
        CAPABILITIES.flashModes.flashSelector()?.let { flash = it }
        CAPABILITIES.focusModes.focusModeSelector()?.let { focusMode = it }
    }

    companion object {
        /** What the stand-in camera supports. */
        private val CAPABILITIES = Capabilities(
            flashModes = setOf(Flash.Off, Flash.On, Flash.Auto, Flash.Torch),
            focusModes = setOf(
                FocusMode.Fixed, FocusMode.Infinity, FocusMode.Macro, FocusMode.Auto,
                FocusMode.ContinuousFocusPicture, FocusMode.Edof
            ),
            pictureResolutions = setOf(
                Resolution(640, 480), Resolution(1280, 720), Resolution(1600, 1200),
                Resolution(1920, 1080), Resolution(2048, 1536), Resolution(2560, 1440),
                Resolution(3264, 2448), Resolution(4032, 3024)
            )
        )
        private val JPEG_QUALITIES = 0..100

        /** One camera, so one thread serves every instance, in order. */
        private val cameraThread = Executors.newSingleThreadExecutor { r ->
            Thread(r, "camera").apply { isDaemon = true }
        }
        private val ioThread = Executors.newCachedThreadPool { r ->
            Thread(r, "camera-io").apply { isDaemon = true }
        }

        /**
         * The context is ignored; the real builder keeps it to reach the camera.
         */
        @JvmStatic
        fun with(context: Context) = FotoapparatBuilder()
    }
}
