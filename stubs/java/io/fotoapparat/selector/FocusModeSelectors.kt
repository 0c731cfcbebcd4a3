// Stand-in for io.fotoapparat.selector.FocusModeSelectorsKt (Fotoapparat, not served): each
// selector picks its mode from the camera's supported ones, or null if the camera lacks it.
package io.fotoapparat.selector

import io.fotoapparat.parameter.FocusMode

fun fixed(): Iterable<FocusMode>.() -> FocusMode? = { firstOrNull { it == FocusMode.Fixed } }

fun infinity(): Iterable<FocusMode>.() -> FocusMode? = { firstOrNull { it == FocusMode.Infinity } }

fun macro(): Iterable<FocusMode>.() -> FocusMode? = { firstOrNull { it == FocusMode.Macro } }

fun autoFocus(): Iterable<FocusMode>.() -> FocusMode? = { firstOrNull { it == FocusMode.Auto } }

fun continuousFocusPicture(): Iterable<FocusMode>.() -> FocusMode? =
    { firstOrNull { it == FocusMode.ContinuousFocusPicture } }

fun edof(): Iterable<FocusMode>.() -> FocusMode? = { firstOrNull { it == FocusMode.Edof } }
