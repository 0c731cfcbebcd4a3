// Stand-in for io.fotoapparat.configuration.UpdateConfiguration (Fotoapparat, not served): the
// parameters to change on a running camera; a null selector leaves its parameter as it is.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode

class UpdateConfiguration private constructor(
    val flashMode: (Iterable<Flash>.() -> Flash?)?,
    val focusMode: (Iterable<FocusMode>.() -> FocusMode?)?
) {
    class Builder internal constructor() {
        private var flashMode: (Iterable<Flash>.() -> Flash?)? = null
        private var focusMode: (Iterable<FocusMode>.() -> FocusMode?)? = null

        fun flash(selector: Iterable<Flash>.() -> Flash?): Builder = apply { flashMode = selector }

        fun focusMode(selector: Iterable<FocusMode>.() -> FocusMode?): Builder = apply { focusMode = selector }

        fun build() = UpdateConfiguration(flashMode, focusMode)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
