// Stand-in for io.fotoapparat.parameter.Resolution (Fotoapparat, not served): a picture size in
// pixels.
package io.fotoapparat.parameter

data class Resolution(@JvmField val width: Int, @JvmField val height: Int) {
    val area: Int
        get() = width * height
}
