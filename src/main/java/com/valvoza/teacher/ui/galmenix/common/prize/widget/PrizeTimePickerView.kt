/*
 * Shows an hour wheel and a minute wheel for picking a time inside a range that may cross
 * midnight. setTimeRange, or setTimeDurationDay which builds an end time and calls it, turns both
 * bounds into hour values counted from the start day (hour + 24 per extra day) and rebuilds the
 * hour wheel. It then selects the requested time, or else the first entry. Each hour change,
 * whether from the user or from code, rebuilds the minute wheel so the first and last hours offer
 * only minutes inside the bounds. The four bound fields are written by setTimeRange before the
 * wheels are rebuilt, because onHourWheelViewChanged reads them.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.time.addDays
import app.time.copy
import app.time.daysAfter
import app.time.getHourOfDay
import app.time.getMinute
import app.time.isAfterDay
import app.time.padTwo
import app.time.setMinute
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.view.WheelView
import com.valvoza.teacher.ui.galmenix.R
import java.util.Calendar
import ui.getColor

class PrizeTimePickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val hourWheelView: WheelView
    private val minuteWheelView: WheelView
    private val wheelViewList: List<WheelView> // 所有滚轮控件

    /**
     * startHour and endHour use the multi-day hour scale. startHourMinute and endHourMinute limit
     * only the first and last hour.
     */
    private var startHour = 0
    private var startHourMinute = 0
    private var endHour = 23
    private var endHourMinute = 59

    /**
     * This property can only be written: it applies the value to both wheels, and reading it
     * throws UnsupportedOperationException through notSupport.
     */
    var textSizeDp: Float
        get() = notSupport()
        set(value) = forEachWheelView { it.setTextSize(value) }

    var itemsVisibleCount: Int
        get() = notSupport()
        set(value) = forEachWheelView { it.setItemsVisibleCount(value) }

    init {
        setBackgroundColor(getColor(R.color.white))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.galmenix_widget_time_picker, this)
        hourWheelView = findViewById(R.id.time_picker_hour)
        minuteWheelView = findViewById(R.id.time_picker_minute)
        wheelViewList = listOf(hourWheelView, minuteWheelView)
        // Only the hour wheel has a listener, because the minute wheel's range depends on the hour
        // and not the other way round.
        hourWheelView.setOnItemSelectedListener(::onHourWheelViewChanged)
        // 默认配置
        textSizeDp = 16f
        itemsVisibleCount = 5
        hourWheelView.setCyclic(false)
        minuteWheelView.setCyclic(false)
        forEachWheelView {
            it.setLineSpacingMultiplier(2.8f)
            it.setDividerColor(0)
        }
        // No adapter exists before this call, so the first setupHourView and setupMinuteView see
        // an empty range and always build their adapters.
        setTimeDurationDay(durationDay = 1)
    }

    var isMinuteLoop: Boolean
        get() = minuteWheelView.isLoop
        set(value) {
            minuteWheelView.setCyclic(value)
        }

    /// Public Util
    fun setTimeDurationDay(
        start: Calendar = Calendar.getInstance(), durationDay: Int, excludeFirstMinute: Boolean = false,
        alignedMinutes: Boolean = true,
        selectTime: Calendar? = null
    ) {
        val endDate = start.copy()
        endDate.addDays(durationDay)
        // Setting minute 59 makes the last hour complete: with a start of 14:20 and one day, the
        // end becomes 14:59 tomorrow.
        if (alignedMinutes) {
            endDate.setMinute(59)
        }
        setTimeRange(start, endDate, excludeFirstMinute, selectTime)
    }

    fun setTimeRange(
        start: Calendar, end: Calendar, excludeFirstMinute: Boolean = false,
        selectTime: Calendar? = null
    ) {
        // When the start is equal to or after the end, the current range and selection stay as
        // they are.
        if (!start.before(end)) return

        var newStartHour = start.getHourOfDay()
        var newStartHourMinute = start.getMinute()
        // Skipping the first minute carries into the hour: 10:59 becomes 11:00, and 23:59 becomes
        // hour 24, which shows as the next day's 00.
        if (excludeFirstMinute) {
            newStartHourMinute += 1
            newStartHour += newStartHourMinute / 60
            newStartHourMinute %= 60
        }

        // Hours past the start's day are stored as hour + 24 per day, so one wheel spans several
        // days; for example, 14:20 today to 14:59 tomorrow gives hours 14..38.
        val newEndHour = end.getHourOfDay() + 24 * end.daysAfter(start)
        // This catches the case where that carry pushes the start past the end.
        if (newStartHour > newEndHour) return
        startHour = newStartHour
        startHourMinute = newStartHourMinute
        endHour = newEndHour
        endHourMinute = end.getMinute()
        setupHourView(startHour, endHour)
        // The fallback picks the first hour, rebuilds its minutes, then picks the first minute,
        // which is startHourMinute.
        if (!selectTime(start, selectTime)) {
            // 选择当前时间失败
            hourWheelView.currentItem = 0
            onHourWheelViewChanged(0)
            minuteWheelView.currentItem = 0
        }
    }

    /**
     * The value uses the multi-day scale, for example 26 for 02:00 tomorrow, and is 0 when no item
     * is selected.
     */
    val selectedHour: Int
        get() = hourWheelView.selectedItem<HourData>()?.hour ?: 0

    val selectedMinute: Int
        get() = minuteWheelView.selectedItem<Int>() ?: 0

    /// Private impl
    private fun onHourWheelViewChanged(newIndex: Int) {
        val itemsCount = hourWheelView.adapter.itemsCount
        if (newIndex < 0 || itemsCount <= newIndex) return
        // For example, with hours 14..38, a start minute of 20 and an end minute of 59, index 0
        // gives hour 14 and minutes 20..59, while index 10 gives hour 24 and minutes 0..59.
        val newValue = newIndex + this.startHour
        val startMinute = if (newValue <= startHour) startHourMinute else 0
        val endMinute = if (newValue >= endHour) endHourMinute else 59
        setupMinuteView(startMinute, endMinute)
    }

    private fun selectTime(startTime: Calendar, selectedTime: Calendar?): Boolean {
        if (selectedTime == null) return false
        // This uses the same hour scale as setTimeRange, so the wheel index is the offset from
        // startHour.
        val hourValue = selectedTime.getHourOfDay() + 24 * selectedTime.daysAfter(startTime)
        val hourIndex = hourValue - this.startHour
        val hourCount = hourWheelView.adapter.itemsCount
        if (hourIndex < 0 || hourCount <= hourIndex) return false
        hourWheelView.currentItem = hourIndex
        onHourWheelViewChanged(hourIndex)

        val minuteValue: Int = selectedTime.getMinute()
        // The wheel's first minute is startHourMinute on the first hour and 0 otherwise. So 14:35
        // against a start of 14:20 gives index 15.
        val startMinute = minuteWheelView.adapter.getItem(0) as? Int ?: return false
        val minuteIndex = minuteValue - startMinute
        val minuteCount = minuteWheelView.adapter.itemsCount
        if (minuteIndex < 0 || minuteCount <= minuteIndex) return false
        minuteWheelView.currentItem = minuteIndex
        return true
    }

    private fun setupHourView(from: Int, to: Int) {
        if (from > to) return
        val currentRange = hourWheelView.adapter.valueRange { (it as HourData).hour }
        val newRange = from..to
        if (currentRange.isEmpty() || currentRange != newRange) {
            // The adapter is replaced only when the range differs, so scrolling between middle
            // hours keeps the minute adapter and its position.
            hourWheelView.adapter = HourDataAdapter(from, to)
        }
    }

    private fun setupMinuteView(from: Int, to: Int) {
        if (from > to) return
        val currentRange = minuteWheelView.adapter.valueRange { it as Int }
        val newRange: IntRange = from..to
        if (currentRange.isEmpty() || currentRange != newRange) {
            // This is read before the adapter is swapped, so the same minute stays selected if it
            // is still in range. Otherwise it is clamped: minute 10 against a range of 20..59
            // selects 20.
            val currentMinute: Int = selectedMinute
            minuteWheelView.adapter = NumericWheelAdapter(from, to)
            minuteWheelView.currentItem = (currentMinute - from).coerceIn(0, to - from)
        }
    }

    private fun <T> WheelAdapter<T>?.valueRange(transform: (T) -> Int): IntRange {
        // An empty range never equals a new range, so a missing adapter is always rebuilt.
        if (this == null || itemsCount <= 0) return IntRange.EMPTY
        val from = transform(getItem(0))
        val to = transform(getItem(itemsCount - 1))
        return from..to
    }

    private inline fun <reified T> WheelView.selectedItem(): T? {
        // A missing adapter or an item of the wrong type yields null, which the public getters
        // turn into 0.
        return adapter?.getItem(currentItem) as? T
    }

    private fun notSupport(): Nothing {
        throw UnsupportedOperationException()
    }

    private fun forEachWheelView(block: (WheelView) -> Unit) {
        wheelViewList.forEach(block)
    }

    private fun lastWheelView(): WheelView {
        return wheelViewList.last()
    }

    /**
     * This creates one HourData for each hour from from to to, inclusive, in ascending order.
     */
    class HourDataAdapter(from: Int, to: Int) : ArrayWheelAdapter<HourData>(
        MutableList(to - from + 1) {
            HourData(from + it)
        }
    )

    class HourData(val hour: Int) : IPickerViewData {
        override fun getPickerViewText(): String {
            return StringBuilder().apply {
                // The wheel shows the hour of the day. Day offsets 1 and 2 add a tomorrow or
                // day-after-tomorrow suffix, and larger offsets add no suffix.
                append(padTwo(hour % 24))
                when (hour / 24) {
                    1 -> append("（明天）")
                    2 -> append("（后天）")
                    else -> {}
                }
            }.toString()
        }
    }
}
