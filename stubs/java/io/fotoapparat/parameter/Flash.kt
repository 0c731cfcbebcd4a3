// Stand-in for io.fotoapparat.parameter.Flash (Fotoapparat, not served): the flash modes.
package io.fotoapparat.parameter

/**
 * Fotoapparat also has an AutoRedEye mode, which this stub lacks.
 */
sealed class Flash {
    object Off : Flash()

    object On : Flash()

    object Auto : Flash()

    object Torch : Flash()
}
