/*
 * Shows a two-wheel hour and minute picker limited to a time range that can run past midnight.
 * Hours are kept as offsets from the start day, so 25 means 01:00 the next day. setTimeRange turns
 * the start and end into startHour, startMinute, endHour and endMinute. It then rebuilds the hour
 * wheel and selects either the requested time or the first slot. Each hour change calls
 * onHourWheelViewChanged, which narrows the minute wheel, so the minute adapter always follows the
 * hour selection.
 */
package com.valvoza.teacher.ui.galmenix.prize.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import ui.getColor
import app.time.addDays
import app.time.copy
import app.time.daysAfter
import app.time.getHourOfDay
import app.time.isAfterDay
import app.time.getMinute
import app.time.setMinute
import app.time.padTwo
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.interfaces.IPickerViewData
import com.contrarywind.view.WheelView
import com.valvoza.teacher.ui.dornetra.R
import java.util.Calendar

/**
 * 时间选择器
 * 1小时一个挡位
 * 分钟也采用下拉式
 */
class PrizeTimePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Shows hour modulo 24 and adds a day suffix only when hour / 24 is 1 or 2; 26 shows as 02
     * with the day-1 suffix.
     */
    private class HourData(val hour: Int) : IPickerViewData {
        override fun getPickerViewText() = buildString {
            append(padTwo(hour % 24))
            val day = hour / 24
            if (day == 1) {
                append("（明天）")
            } else if (day == 2) {
                append("（后天）")
            }
        }
    }

    /**
     * Holds one item per hour from from to to inclusive, so 14 to 38 gives 25 items.
     */
    private class HourDataAdapter(from: Int, to: Int) :
        ArrayWheelAdapter<HourData>(List(to - from + 1) { HourData(from + it) })

    /**
     * Set from the range's start; after excludeFirstMinute this may be one minute past the start.
     */
    private var startHour = 0
    private var startMinute = 0

    /**
     * Can exceed 23 when the end falls on a later day than the start.
     */
    private var endHour = 23
    private var endMinute = 59

    private val hourWheelView: WheelView
    private val minuteWheelView: WheelView
    private val wheelViews: List<WheelView>

    var isMinuteLoop: Boolean
        get() = minuteWheelView.isLoop
        set(value) = minuteWheelView.setCyclic(value)

    /**
     * Write-only: reading it throws, and writing applies the value to both wheels.
     */
    var itemsVisibleCount: Int
        get() = notSupport()
        set(value) = forEachWheelView { setItemsVisibleCount(value) }

    var textSizeDp: Float
        get() = notSupport()
        set(value) = forEachWheelView { setTextSize(value) }

    init {
        setBackgroundColor(getColor(R.color.white))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        LayoutInflater.from(context).inflate(R.layout.plive_widget_time_picker, this)

        hourWheelView = findViewById(R.id.time_picker_hour)
        minuteWheelView = findViewById(R.id.time_picker_minute)
        wheelViews = listOf(hourWheelView, minuteWheelView)

        // Each hour scroll rebuilds the minute bounds for the newly selected hour.
        hourWheelView.setOnItemSelectedListener(::onHourWheelViewChanged)

        textSizeDp = 16F
        itemsVisibleCount = 5
        hourWheelView.setCyclic(false)
        minuteWheelView.setCyclic(false)
        forEachWheelView {
            setLineSpacingMultiplier(2.8F)
            setDividerColor(0)
        }

        // Sets a default range from now to the same hour one day later at minute 59.
        setTimeDurationDay(durationDay = 1)
    }

    private fun notSupport(): Nothing = throw UnsupportedOperationException()

    private fun onHourWheelViewChanged(index: Int) {
        val itemsCount = hourWheelView.adapter.itemsCount
        // Ignores indices outside the hour adapter.
        if (!(index >= 0 && itemsCount > index)) return
        //xxxHour = startHour + index 等同于
        //xxxHour - startHour = index
        val xxxHour = index + startHour
        //max min
        val minMinute = if (xxxHour <= startHour) startMinute else 0
        // Only the first hour starts at startMinute and only the last ends at endMinute; with
        // 14:30 to 38:59, index 0 gives 30..59.
        val maxMinute = if (xxxHour >= endHour) endMinute else 59
        setupMinuteView(minMinute, maxMinute)
    }

    /**
     * 传入empty表示不自动设置
     */
    private fun selectTime(start: Calendar, select: Calendar?): Boolean {
        if (select == null) return false
        // A selection on a later day than start is shifted by 24 a day so it matches the hour
        // values, then made relative to startHour.
        val targetIndex = select.getHourOfDay() + 24 * select.daysAfter(start) - startHour
        if (!(targetIndex >= 0 && hourWheelView.adapter.itemsCount > targetIndex)) return false
        hourWheelView.currentItem = targetIndex
        // Must run before the minute index is computed, because it installs the minute adapter for
        // this hour; its first item is the offset that is subtracted.
        onHourWheelViewChanged(targetIndex)
        val targetMinuteIndex = select.getMinute() - ((minuteWheelView.adapter.getItem(0) as? Int) ?: return false)
        if (!(targetMinuteIndex >= 0 && minuteWheelView.adapter.itemsCount > targetMinuteIndex)) return false
        minuteWheelView.currentItem = targetMinuteIndex
        return true
    }

    /**
     * Unchecked cast that yields null when there is no adapter or the item has another type.
     */
    private fun <T> selectedItem(view: WheelView) = view.adapter?.getItem(view.currentItem) as? T

    /**
     * 根据选择的天数限制
     */
    fun setTimeDurationDay(
        start: Calendar = Calendar.getInstance(),
        durationDay: Int,
        excludeFirstMinute: Boolean = false,
        alignedMinutes: Boolean = true,
        select: Calendar? = null,
    ) {
        setTimeRange(
            start,
            start.copy().apply {
                addDays(durationDay)
                if (alignedMinutes) {
                    // Only the minute is changed, so the end keeps the start's hour on the later
                    // day.
                    setMinute(59)
                }
            },
            excludeFirstMinute,
            select = select
        )
    }

    /**
     * excludeFirstMinute 为 true 时从起始时间的下一分钟开始
     */
    fun setTimeRange(start: Calendar, end: Calendar, excludeFirstMinute: Boolean = false, select: Calendar? = null) {
        // Returns early, keeping the old range, unless start is strictly before end.
        if (!start.before(end)) return

        startHour = start.getHourOfDay()
        startMinute = start.getMinute()

        if (excludeFirstMinute) {
            ++startMinute
            // Carries a minute overflow into the hour, so 14:59 becomes 15:00.
            startHour += startMinute / 60
            startMinute %= 60
        }
        endHour = end.getHourOfDay() + 24 * end.daysAfter(start)
        endMinute = end.getMinute()

        // Can happen after the carry when the end lies in the minute after the start.
        if (startHour > endHour) return

        setupHourView(startHour, endHour)
        // Falls back to the first slot when no selection is given or the selection lies outside
        // the range.
        if (selectTime(start, select)) return
        //初始化数据
        hourWheelView.currentItem = 0
        onHourWheelViewChanged(0)
        minuteWheelView.currentItem = 0
    }

    private fun setupHourView(from: Int, to: Int) {
        if (from > to) return
        // Leaves an identical adapter in place instead of rebuilding it.
        val currentRange = hourWheelView.adapter.valueRange { (it as HourData).hour }
        val newRange = from..to
        if (!currentRange.isEmpty() && currentRange == newRange) return
        hourWheelView.adapter = HourDataAdapter(from, to)
    }

    private fun setupMinuteView(from: Int, to: Int) {
        if (from > to) return
        val currentRange = minuteWheelView.adapter.valueRange { it as Int }
        val newRange = from..to
        if (!currentRange.isEmpty() && currentRange == newRange) return
        // Read before the adapter is swapped, so the old minute value is kept.
        val selectedMinute = selectedMinute
        minuteWheelView.adapter = NumericWheelAdapter(from, to)
        //确保设置的范围正确合理
        minuteWheelView.currentItem = (selectedMinute - from).coerceIn(0, to - from)
    }

    private fun <T> WheelAdapter<T>?.valueRange(transform: (T) -> Int): IntRange {
        this ?: return IntRange.EMPTY
        if (itemsCount <= 0) return IntRange.EMPTY
        // Reads only the first and last items, assuming the values are consecutive and ascending.
        return transform(getItem(0))..transform(getItem(itemsCount - 1))
    }

    private val wheelView get() = wheelViews.last()

    private fun forEachWheelView(block: WheelView.() -> Unit) {
        wheelViews.forEach(block)
    }

    val selectedHour: Int
        get() = (selectedItem<HourData>(hourWheelView))?.hour ?: 0

    val selectedMinute: Int
        get() = selectedItem(minuteWheelView) ?: 0

}
