// Stand-in for io.fotoapparat.selector.ResolutionSelectorsKt (Fotoapparat, not served).
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution

/** Picks the supported resolution with the most pixels. */
fun highestResolution(): Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.area } }
