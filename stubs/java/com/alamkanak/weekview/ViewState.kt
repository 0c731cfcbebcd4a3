// Stand-in for com.alamkanak.weekview.ViewState (Android-Week-View, not served): the geometry and
// settings of a WeekView that its drawing and WeekViewTouchHandler share. Pixels throughout; the
// grid's hour h of the day starting at x lies at y = headerHeight + currentOrigin.y + h * hourHeight.
package com.alamkanak.weekview

import android.graphics.PointF
import android.graphics.RectF
import java.util.Calendar

internal class ViewState {
    var hourHeight = 60f
    var numberOfVisibleDays = 3
    var showNowLine = false
    var dateFormatter: (Calendar) -> String = { String.format("%1\$ta %1\$te.%1\$tm.", it) }
    var timeFormatter: (Int) -> String = { String.format("%02d:00", it) }

    /** First hour the grid shows; the grid runs to 24:00. */
    val minHour = 0
    var timeColumnWidth = 0f
    var headerHeight = 0f
    var dayWidth = 0f

    /** Scroll offset: x moves whole days (negative is later), y moves hours (0 to negative). */
    val currentOrigin = PointF(0f, 0f)

    /** The visible days (a partly visible one included) with the x where each one's column starts. */
    var dateRangeWithStartPixels: List<Pair<Calendar, Float>> = emptyList()

    // The stand-in draws no all-day event area: events always lie in the hour grid, so the
    // area's toggle is never shown.
    val toggleAllDayEventsAreaBounds = RectF()
    val showAllDayEventsToggleArrow = false
    var allDayEventsExpanded = false
}

/** The same day at the given hour and minute. */
internal fun Calendar.withTime(hour: Int, minutes: Int): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, hour)
    set(Calendar.MINUTE, minutes)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

internal fun Calendar.plusDays(days: Int): Calendar = (clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, days) }
