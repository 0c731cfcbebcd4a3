// Stand-in for io.fotoapparat.selector.JpegQualitySelectorsKt (Fotoapparat, not served).
package io.fotoapparat.selector

/** Picks the given JPEG quality if the camera's range (0..100) allows it. */
fun manualJpegQuality(quality: Int): IntRange.() -> Int? = { if (quality in this) quality else null }
