// Stand-in for com.alamkanak.weekview.WeekViewEntity (Android-Week-View, not served): what the
// adapter makes of one item, an event with its time span, title and look.
package com.alamkanak.weekview

import androidx.annotation.ColorRes
import java.util.Calendar

sealed class WeekViewEntity {

    class Event<T> internal constructor(
        internal val id: Long,
        internal val title: CharSequence,
        internal val startTime: Calendar,
        internal val endTime: Calendar,
        internal val style: Style?,
        internal val data: T
    ) : WeekViewEntity() {

        class Builder<T>(private val data: T) {
            private var id = 0L
            private var title: CharSequence = ""
            private var startTime: Calendar? = null
            private var endTime: Calendar? = null
            private var style: Style? = null

            fun setId(id: Long): Builder<T> = apply { this.id = id }

            fun setTitle(title: CharSequence): Builder<T> = apply { this.title = title }

            fun setStartTime(startTime: Calendar): Builder<T> = apply { this.startTime = startTime }

            fun setEndTime(endTime: Calendar): Builder<T> = apply { this.endTime = endTime }

            /** A null style draws the event in the default colours. */
            fun setStyle(style: Style?): Builder<T> = apply { this.style = style }

            fun build(): WeekViewEntity {
                val start = checkNotNull(startTime) { "an event needs a start time" }
                val end = checkNotNull(endTime) { "an event needs an end time" }
                return Event(id, title, start, end, style, data)
            }
        }
    }

    /** Colours are resource ids, resolved when the event is drawn; the border width is in pixels. */
    class Style internal constructor(
        @ColorRes internal val backgroundColorResource: Int,
        @ColorRes internal val borderColorResource: Int,
        internal val borderWidth: Int
    ) {
        class Builder {
            private var backgroundColorResource = 0
            private var borderColorResource = 0
            private var borderWidth = 0

            fun setBackgroundColorResource(@ColorRes resId: Int): Builder = apply { backgroundColorResource = resId }

            fun setBorderColorResource(@ColorRes resId: Int): Builder = apply { borderColorResource = resId }

            fun setBorderWidth(width: Int): Builder = apply { borderWidth = width }

            fun build() = Style(backgroundColorResource, borderColorResource, borderWidth)
        }
    }
}
