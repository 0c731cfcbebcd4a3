// Stand-in for io.fotoapparat.selector.FlashSelectorsKt (Fotoapparat, not served): each selector
// picks its mode from the camera's supported ones, or null if the camera lacks it.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

fun off(): Iterable<Flash>.() -> Flash? = { firstOrNull { it == Flash.Off } }

fun on(): Iterable<Flash>.() -> Flash? = { firstOrNull { it == Flash.On } }

fun autoFlash(): Iterable<Flash>.() -> Flash? = { firstOrNull { it == Flash.Auto } }

fun torch(): Iterable<Flash>.() -> Flash? = { firstOrNull { it == Flash.Torch } }
