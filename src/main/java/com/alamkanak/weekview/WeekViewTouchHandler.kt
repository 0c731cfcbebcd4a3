/*
 * Turns taps and long presses on the week view into actions on the shared ViewState and the
 * attached adapter. A tap on the all-day toggle arrow flips the expanded state. Otherwise, a tap
 * in the grid goes to the adapter first. If the adapter leaves it unhandled and it is below the
 * header, calculateTimeFromPoint turns the point into a date and time for the empty-view
 * callbacks.
 */
package com.alamkanak.weekview

import java.util.Calendar

/**
 * Holds no touch state of its own; every decision reads the current values of viewState, so those
 * must be up to date before a touch is handled.
 */
internal class WeekViewTouchHandler(private val viewState: ViewState) {

    /**
     * Set from outside; while it is null, taps can still toggle the all-day area but no callback
     * is delivered.
     */
    var adapter: WeekView.Adapter<*>? = null

    fun handleClick(x: Float, y: Float) {
        val isInGrid = x > viewState.timeColumnWidth

        // The toggle arrow is tested first, so a tap on it never reaches the adapter even if it
        // lies inside the grid; taps in the time column that miss the arrow do nothing.
        when {
            viewState.toggleAllDayEventsAreaBounds.contains(x, y) && viewState.showAllDayEventsToggleArrow -> {
                viewState.allDayEventsExpanded = !viewState.allDayEventsExpanded
                adapter?.updateObserver()
            }
            isInGrid -> {
                val hasBeenHandled = adapter?.handleClick(x, y) ?: false
                // Empty-view callbacks fire only when the adapter did not consume the tap and the
                // tap is below the header, where the hour grid starts.
                if (!hasBeenHandled && y > viewState.headerHeight) {
                    calculateTimeFromPoint(x, y)?.let { adapter?.onEmptyViewClick(it) }
                }
            }
        }
    }

    fun handleLongClick(x: Float, y: Float) {
        // Same routing as handleClick without the all-day toggle; long presses in the time column
        // are ignored.
        if (x > viewState.timeColumnWidth) {
            val hasBeenHandled = adapter?.handleLongClick(x, y) ?: false
            if (!hasBeenHandled && y > viewState.headerHeight) {
                calculateTimeFromPoint(x, y)?.let { adapter?.onEmptyViewLongClick(it) }
            }
        }
    }

    /**
     * Finds the nearest [Calendar] instance to a [x, y] coordinate pair.
     *
     * @param touchX x-coordinate of touch event.
     * @param touchY y-coordinate of touch event.
     * @return nearest [Calendar] instance. `null` if the coordinates cannot be matched
     * to a [Calendar] instance.
     */
    internal fun calculateTimeFromPoint(touchX: Float, touchY: Float): Calendar? {
        // Both ends of each day's x range are inclusive, so a point exactly on a border matches
        // the day listed first.
        for ((date, startX) in viewState.dateRangeWithStartPixels) {
            val endX = startX + viewState.dayWidth
            if (touchX in startX..endX) {
                with(viewState) {
                    // Example: origin y -100, header 50, hourHeight 60, touchY 220 gives 270 px,
                    // hour 4, 30 px into the hour, minute 30; with minHour 8 the result is 12:30.
                    val pixelsFromZero = touchY - currentOrigin.y - headerHeight
                    val hourOfDay = (pixelsFromZero / hourHeight).toInt()

                    val pixelsAtStartOfHour = hourHeight * hourOfDay
                    val pixelsFromStartOfHour = pixelsFromZero - pixelsAtStartOfHour
                    val minute = pixelsFromStartOfHour / hourHeight * 60

                    return date.withTime(minHour + hourOfDay, minute.toInt())
                }
            }
        }

        // Reached when touchX lies outside every visible day's column.
        return null
    }
}
