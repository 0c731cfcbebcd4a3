// Stand-in for com.alamkanak.weekview.WeekView (Android-Week-View, not served): a calendar view
// with one column per day and one row per hour. It asks its adapter for the events of the visible
// days and draws them as coloured boxes with their titles; dragging sideways moves by days,
// dragging up and down moves through the hours, pinching changes the hour height. Taps and long
// presses go to WeekViewTouchHandler, which hands them to the adapter as event or empty-view
// clicks.
package com.alamkanak.weekview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.content.ContextCompat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * attrs only go to View, and no WeekView attribute such as hourHeight or numberOfVisibleDays is
 * read from XML; the library's view reads these from its styled attributes.
 */
class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val viewState = ViewState()
    private val touchHandler = WeekViewTouchHandler(viewState)

    /** Midnight of the day the view was made; day columns are counted from it. */
    private val today: Calendar = Calendar.getInstance().withTime(0, 0)
    private var pendingScrollDate: Calendar? = null
    /** The first and last day index last told to the adapter. */
    private var notifiedRange: Pair<Int, Int>? = null

    var adapter: Adapter<*>? = null
        set(value) {
            field?.weekView = null
            field = value
            notifiedRange = null
            value?.weekView = this
            touchHandler.adapter = value
            invalidate()
        }

    var hourHeight: Int
        get() = viewState.hourHeight.roundToInt()
        set(value) {
            viewState.hourHeight = value.toFloat().coerceIn(MIN_HOUR_HEIGHT, MAX_HOUR_HEIGHT)
            invalidate()
        }

    /** Keeps the first visible day when the count changes. */
    var numberOfVisibleDays: Int
        get() = viewState.numberOfVisibleDays
        set(value) {
            val first = firstVisibleDayIndex()
            viewState.numberOfVisibleDays = value.coerceAtLeast(1)
            updateDimensions()
            viewState.currentOrigin.x = -first * viewState.dayWidth
            invalidate()
        }

    var showNowLine: Boolean
        get() = viewState.showNowLine
        set(value) {
            viewState.showNowLine = value
            invalidate()
        }

    fun setDateFormatter(formatter: (Calendar) -> String) {
        viewState.dateFormatter = formatter
        invalidate()
    }

    fun setTimeFormatter(formatter: (Int) -> String) {
        viewState.timeFormatter = formatter
        invalidate()
    }

    /** Makes the given day the first visible one; before the first layout, once it is known. */
    fun scrollToDate(date: Calendar) {
        if (viewState.dayWidth > 0f) {
            viewState.currentOrigin.x = -dayIndexOf(date) * viewState.dayWidth
            invalidate()
        } else {
            pendingScrollDate = date
        }
    }

    // ---------------------------------------------------------------------------------------
    // Geometry
    // ---------------------------------------------------------------------------------------

    private val density = resources.displayMetrics.density
    private val padding = 4 * density
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 12 * resources.displayMetrics.scaledDensity
        color = Color.DKGRAY
    }
    private val todayTextPaint = TextPaint(textPaint).apply {
        typeface = Typeface.DEFAULT_BOLD
        color = TODAY_COLOR
    }
    private val eventTextPaint = TextPaint(textPaint).apply { color = Color.BLACK }
    private val linePaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = density
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val nowLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = TODAY_COLOR
        strokeWidth = 2 * density
    }

    private fun dayIndexOf(date: Calendar): Int = ChronoUnit.DAYS.between(localDate(today), localDate(date)).toInt()

    private fun localDate(c: Calendar) = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))

    private fun firstVisibleDayIndex(): Int =
        if (viewState.dayWidth > 0f) floor(-viewState.currentOrigin.x / viewState.dayWidth).toInt() else 0

    private fun updateDimensions() {
        val textHeight = textPaint.descent() - textPaint.ascent()
        viewState.headerHeight = textHeight + 2 * padding
        viewState.timeColumnWidth = (0 until HOURS_PER_DAY).maxOf { textPaint.measureText(viewState.timeFormatter(it)) } + 2 * padding
        viewState.dayWidth = ((width - viewState.timeColumnWidth) / viewState.numberOfVisibleDays).coerceAtLeast(0f)
    }

    private fun hourTop(hour: Float) = viewState.headerHeight + viewState.currentOrigin.y + (hour - viewState.minHour) * viewState.hourHeight

    private fun clampVertical() {
        val gridHeight = (HOURS_PER_DAY - viewState.minHour) * viewState.hourHeight
        val visible = height - viewState.headerHeight
        viewState.currentOrigin.y = viewState.currentOrigin.y.coerceIn(minOf(0f, visible - gridHeight), 0f)
    }

    // ---------------------------------------------------------------------------------------
    // Drawing
    // ---------------------------------------------------------------------------------------

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val first = firstVisibleDayIndex()
        updateDimensions()
        viewState.currentOrigin.x = -first * viewState.dayWidth
        pendingScrollDate?.let {
            pendingScrollDate = null
            scrollToDate(it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateDimensions()
        if (viewState.dayWidth <= 0f) return
        clampVertical()

        val firstDay = firstVisibleDayIndex()
        val firstX = viewState.timeColumnWidth + viewState.currentOrigin.x + firstDay * viewState.dayWidth
        viewState.dateRangeWithStartPixels = (0..viewState.numberOfVisibleDays)
            .map { today.plusDays(firstDay + it) to firstX + it * viewState.dayWidth }
            .filter { it.second < width }
        val days = viewState.dateRangeWithStartPixels
        val range = firstDay to firstDay + days.size - 1
        val adapter = adapter
        if (adapter != null && range != notifiedRange) {
            notifiedRange = range
            adapter.onRangeChanged(days.first().first, days.last().first)
        }

        val gridLeft = viewState.timeColumnWidth
        val gridTop = viewState.headerHeight
        canvas.save()
        canvas.clipRect(gridLeft, gridTop, width.toFloat(), height.toFloat())
        for (hour in viewState.minHour..HOURS_PER_DAY) {
            val y = hourTop(hour.toFloat())
            canvas.drawLine(gridLeft, y, width.toFloat(), y, linePaint)
        }
        for ((_, x) in days) {
            canvas.drawLine(x, gridTop, x, height.toFloat(), linePaint)
        }
        drawEvents(canvas)
        drawNowLine(canvas)
        canvas.restore()

        // Header with the dates, above the time column's corner.
        val baseline = padding - textPaint.ascent()
        canvas.save()
        canvas.clipRect(gridLeft, 0f, width.toFloat(), gridTop)
        for ((date, x) in days) {
            val paint = if (dayIndexOf(date) == 0) todayTextPaint else textPaint
            val label = TextUtils.ellipsize(viewState.dateFormatter(date), paint, viewState.dayWidth - 2 * padding, TextUtils.TruncateAt.END)
            canvas.drawText(label, 0, label.length, x + (viewState.dayWidth - paint.measureText(label, 0, label.length)) / 2, baseline, paint)
        }
        canvas.restore()
        canvas.drawLine(0f, gridTop, width.toFloat(), gridTop, linePaint)

        // Time column: each hour's label just below its line.
        canvas.save()
        canvas.clipRect(0f, gridTop, gridLeft, height.toFloat())
        for (hour in viewState.minHour until HOURS_PER_DAY) {
            canvas.drawText(viewState.timeFormatter(hour), padding, hourTop(hour.toFloat()) + baseline, textPaint)
        }
        canvas.restore()
    }

    /** Lays out each day's events side by side where they overlap, and records them for clicks. */
    private fun drawEvents(canvas: Canvas) {
        val adapter = adapter ?: return
        adapter.chips.clear()
        for ((date, x) in viewState.dateRangeWithStartPixels) {
            val dayStart = date.timeInMillis
            val dayEnd = date.plusDays(1).timeInMillis
            val events = adapter.events()
                .filter { it.startTime.timeInMillis < dayEnd && it.endTime.timeInMillis > dayStart }
                .sortedBy { it.startTime.timeInMillis }
            var group = mutableListOf<Pair<WeekViewEntity.Event<*>, Int>>()
            var groupEnd = Long.MIN_VALUE
            val columnEnds = mutableListOf<Long>()
            for (event in events) {
                if (event.startTime.timeInMillis >= groupEnd && group.isNotEmpty()) {
                    drawGroup(canvas, group, columnEnds.size, x, dayStart, dayEnd, adapter)
                    group = mutableListOf()
                    columnEnds.clear()
                }
                var column = columnEnds.indexOfFirst { it <= event.startTime.timeInMillis }
                if (column < 0) {
                    columnEnds.add(event.endTime.timeInMillis)
                    column = columnEnds.size - 1
                } else {
                    columnEnds[column] = event.endTime.timeInMillis
                }
                group.add(event to column)
                groupEnd = maxOf(groupEnd, event.endTime.timeInMillis)
            }
            if (group.isNotEmpty()) drawGroup(canvas, group, columnEnds.size, x, dayStart, dayEnd, adapter)
        }
    }

    private fun drawGroup(
        canvas: Canvas, group: List<Pair<WeekViewEntity.Event<*>, Int>>, columns: Int,
        dayX: Float, dayStart: Long, dayEnd: Long, adapter: Adapter<*>
    ) {
        val columnWidth = viewState.dayWidth / columns
        for ((event, column) in group) {
            val from = maxOf(event.startTime.timeInMillis, dayStart)
            val to = minOf(event.endTime.timeInMillis, dayEnd)
            val rect = RectF(
                dayX + column * columnWidth + density,
                hourTop((from - dayStart) / MILLIS_PER_HOUR),
                dayX + (column + 1) * columnWidth - density,
                hourTop((to - dayStart) / MILLIS_PER_HOUR)
            )
            val style = event.style
            fillPaint.color = if (style != null && style.backgroundColorResource != 0) {
                ContextCompat.getColor(context, style.backgroundColorResource)
            } else {
                DEFAULT_EVENT_COLOR
            }
            canvas.drawRect(rect, fillPaint)
            if (style != null && style.borderWidth > 0 && style.borderColorResource != 0) {
                borderPaint.color = ContextCompat.getColor(context, style.borderColorResource)
                borderPaint.strokeWidth = style.borderWidth.toFloat()
                canvas.drawRect(rect, borderPaint)
            }
            val title = TextUtils.ellipsize(event.title, eventTextPaint, rect.width() - 2 * padding, TextUtils.TruncateAt.END)
            canvas.save()
            canvas.clipRect(rect)
            canvas.drawText(title, 0, title.length, rect.left + padding, rect.top + padding - eventTextPaint.ascent(), eventTextPaint)
            canvas.restore()
            // Only the part below the header can be touched.
            rect.top = maxOf(rect.top, viewState.headerHeight)
            if (rect.bottom > rect.top) adapter.chips.add(EventChip(rect, event))
        }
    }

    private fun drawNowLine(canvas: Canvas) {
        if (!viewState.showNowLine) return
        val (_, x) = viewState.dateRangeWithStartPixels.firstOrNull { dayIndexOf(it.first) == 0 } ?: return
        val now = Calendar.getInstance()
        val y = hourTop(now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f)
        canvas.drawLine(x, y, x + viewState.dayWidth, y, nowLinePaint)
        canvas.drawCircle(x, y, 3 * density, nowLinePaint)
    }

    // ---------------------------------------------------------------------------------------
    // Touch
    // ---------------------------------------------------------------------------------------

    private var scrollHorizontally: Boolean? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scrollHorizontally = null
            return true
        }

        // No onFling is handled. A quick swipe moves only as far as the finger did, then snaps to
        // a whole day on release; the library's view keeps scrolling after a fling.
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaleDetector.isInProgress) return true
            val horizontal = scrollHorizontally ?: (abs(distanceX) > abs(distanceY)).also { scrollHorizontally = it }
            if (horizontal) {
                viewState.currentOrigin.x -= distanceX
            } else {
                viewState.currentOrigin.y -= distanceY
                clampVertical()
            }
            invalidate()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            touchHandler.handleClick(e.x, e.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            touchHandler.handleLongClick(e.x, e.y)
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            viewState.hourHeight = (viewState.hourHeight * detector.scaleFactor).coerceIn(MIN_HOUR_HEIGHT, MAX_HOUR_HEIGHT)
            clampVertical()
            invalidate()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        val action = event.actionMasked
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollHorizontally == true && viewState.dayWidth > 0f) {
            // A sideways drag ends on a whole day.
            viewState.currentOrigin.x = (viewState.currentOrigin.x / viewState.dayWidth).roundToInt() * viewState.dayWidth
            scrollHorizontally = null
            invalidate()
        }
        return true
    }

    // ---------------------------------------------------------------------------------------
    // Adapters
    // ---------------------------------------------------------------------------------------

    /** Where an event was drawn last. */
    internal class EventChip(val rect: RectF, val event: WeekViewEntity.Event<*>)

    abstract class Adapter<T> {
        internal var weekView: WeekView? = null
        internal val chips = mutableListOf<EventChip>()

        abstract fun onCreateEntity(item: T): WeekViewEntity

        open fun onEventClick(data: T) {}

        open fun onEmptyViewClick(time: Calendar) {}

        open fun onEmptyViewLongClick(time: Calendar) {}

        internal abstract fun events(): Collection<WeekViewEntity.Event<*>>

        /** Called after drawing with the first and last visible day. */
        internal open fun onRangeChanged(firstDay: Calendar, lastDay: Calendar) {}

        internal fun updateObserver() {
            weekView?.invalidate()
        }

        @Suppress("UNCHECKED_CAST")
        internal fun handleClick(x: Float, y: Float): Boolean {
            val chip = chips.lastOrNull { it.rect.contains(x, y) } ?: return false
            onEventClick(chip.event.data as T)
            return true
        }

        /**
         * A long press on an event only reports that it hit one, and the event's data reaches no
         * callback; the library's Adapter passes it to onEventLongClick.
         */
        internal fun handleLongClick(x: Float, y: Float): Boolean = chips.any { it.rect.contains(x, y) }
    }

    /**
     * Loads events month by month: each month that comes into view is asked for once through
     * onLoadMore, and the items handed to submitList are kept (by event id) until refresh().
     */
    abstract class PagingAdapter<T> : Adapter<T>() {
        private val loaded = LinkedHashMap<Long, WeekViewEntity.Event<*>>()
        private val requestedMonths = mutableSetOf<Int>()
        private var visibleRange: Pair<Calendar, Calendar>? = null

        abstract fun onLoadMore(startDate: Calendar, endDate: Calendar)

        fun submitList(items: List<T>) {
            for (item in items) {
                val event = onCreateEntity(item) as WeekViewEntity.Event<*>
                loaded[event.id] = event
            }
            updateObserver()
        }

        /** Drops every loaded event and loads the visible months again. */
        fun refresh() {
            loaded.clear()
            requestedMonths.clear()
            visibleRange?.let { loadMonths(it.first, it.second) }
            updateObserver()
        }

        override fun events(): Collection<WeekViewEntity.Event<*>> = loaded.values

        override fun onRangeChanged(firstDay: Calendar, lastDay: Calendar) {
            visibleRange = firstDay to lastDay
            loadMonths(firstDay, lastDay)
        }

        private fun loadMonths(firstDay: Calendar, lastDay: Calendar) {
            val month = (firstDay.clone() as Calendar).withTime(0, 0).apply { set(Calendar.DAY_OF_MONTH, 1) }
            while (!month.after(lastDay)) {
                val key = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                val next = (month.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
                if (requestedMonths.add(key)) {
                    val end = (next.clone() as Calendar).apply { add(Calendar.MILLISECOND, -1) }
                    onLoadMore(month.clone() as Calendar, end)
                }
                month.timeInMillis = next.timeInMillis
            }
        }
    }

    private companion object {
        const val HOURS_PER_DAY = 24
        const val MILLIS_PER_HOUR = 3_600_000f
        const val MIN_HOUR_HEIGHT = 20f
        const val MAX_HOUR_HEIGHT = 400f
        const val TODAY_COLOR = 0xFFD32F2F.toInt()
        const val DEFAULT_EVENT_COLOR = 0xFF9FC6E7.toInt()
    }
}
