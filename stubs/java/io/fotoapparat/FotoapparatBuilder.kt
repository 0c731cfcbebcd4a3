// Stand-in for io.fotoapparat.FotoapparatBuilder (Fotoapparat, not served): collects the view and
// parameter selectors of a camera. A selector is called with what the camera supports and picks
// one value.
package io.fotoapparat

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.view.CameraView

class FotoapparatBuilder internal constructor() {
    private var view: CameraView? = null
    private var focusMode: Iterable<FocusMode>.() -> FocusMode? = { firstOrNull() }
    private var flash: Iterable<Flash>.() -> Flash? = { firstOrNull() }
    private var jpegQuality: IntRange.() -> Int? = { last }
    private var photoResolution: Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } }
    private var previewResolution: Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } }

    fun into(view: CameraView): FotoapparatBuilder = apply { this.view = view }

    fun focusMode(selector: Iterable<FocusMode>.() -> FocusMode?): FotoapparatBuilder = apply { focusMode = selector }

    fun flash(selector: Iterable<Flash>.() -> Flash?): FotoapparatBuilder = apply { flash = selector }

    fun jpegQuality(selector: IntRange.() -> Int?): FotoapparatBuilder = apply { jpegQuality = selector }

    fun photoResolution(selector: Iterable<Resolution>.() -> Resolution?): FotoapparatBuilder =
        apply { photoResolution = selector }

    fun previewResolution(selector: Iterable<Resolution>.() -> Resolution?): FotoapparatBuilder =
        apply { previewResolution = selector }

    /** The plain preview looks the same cropped or fitted, so the scale type changes nothing. */
    fun previewScaleType(scaleType: ScaleType): FotoapparatBuilder = this

    fun build(): Fotoapparat {
        val view = checkNotNull(view) { "no camera view set: call into() first" }
        return Fotoapparat(view, focusMode, flash, jpegQuality, photoResolution, previewResolution)
    }
}
