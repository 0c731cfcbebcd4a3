// Stand-in for io.fotoapparat.parameter.FocusMode (Fotoapparat, not served): the focus modes the
// app knows, named by toString as the library names them.
package io.fotoapparat.parameter

/**
 * Fotoapparat also has ContinuousFocusVideo, which this stub lacks.
 */
sealed class FocusMode {
    object Fixed : FocusMode() {
        override fun toString() = "FocusMode.Fixed"
    }

    object Infinity : FocusMode() {
        override fun toString() = "FocusMode.Infinity"
    }

    object Macro : FocusMode() {
        override fun toString() = "FocusMode.Macro"
    }

    object Auto : FocusMode() {
        override fun toString() = "FocusMode.Auto"
    }

    object ContinuousFocusPicture : FocusMode() {
        override fun toString() = "FocusMode.ContinuousFocusPicture"
    }

    object Edof : FocusMode() {
        override fun toString() = "FocusMode.Edof"
    }
}
