// Stand-in for io.fotoapparat.capability.Capabilities (Fotoapparat, not served): what the opened
// camera supports.
package io.fotoapparat.capability

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.Resolution

/**
 * Holds only three of the sets that Fotoapparat's Capabilities reports.
 */
data class Capabilities(
    val flashModes: Set<Flash>,
    val focusModes: Set<FocusMode>,
    val pictureResolutions: Set<Resolution>
)
