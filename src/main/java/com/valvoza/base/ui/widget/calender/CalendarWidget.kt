/*
 * Holds a date-range selection and reports it through callbacks: callers push in the two display
 * dates, the start and end time texts and the range through setters, and the widget only stores
 * them. The confirm text hands the stored values to the confirm listener, the cancel text calls
 * the cancel listener, and setSelectRange can pass the stored values to the select listener.
 */
package com.valvoza.base.ui.widget.calender

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.valvoza.base.ui.widget.calender.model.CalendarDay
import com.valvoza.base.ui.widget.calender.model.CalendarSelectDay

class CalendarWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Both start empty, so with no dates set the confirm string is just "-".
     */
    private var tvFirstSelectDate = ""
    private var tvLastSelectDate = ""
    private var startTime: String? = null
    private var endTime: String? = null
    private var selectRange: CalendarSelectDay<CalendarDay>? = null
    /**
     * Receives startTime, endTime, then the first and last display dates.
     */
    private var selectListener: ((String?, String?, String, String) -> Unit)? = null
    private var confirmListener: ((Boolean, String, String) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    private var hintVisible = true

    init {
        addView(TextView(context).apply {
            text = "取消"
            setOnClickListener { cancelListener?.invoke() }
        })
        addView(TextView(context).apply {
            text = "确定"
            setOnClickListener {
                // Counts as picked only when both times are non-empty; the times join with "||",
                // e.g. "09:00" and "18:00" give "09:00||18:00", while unset times give
                // "null||null".
                val picked = !startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()
                confirmListener?.invoke(picked, "$tvFirstSelectDate-$tvLastSelectDate", "$startTime||$endTime")
            }
        })
    }

    fun setTvFirst_SelectDate(date: String) {
        tvFirstSelectDate = date
    }

    fun setTvLast_SelectDate(date: String) {
        tvLastSelectDate = date
    }

    fun setStart_Time(time: String) {
        startTime = time
    }

    fun setEnd_time(time: String) {
        endTime = time
    }

    fun setSelectRange(range: CalendarSelectDay<CalendarDay>, notify: Boolean) {
        selectRange = range
        // The listener gets the stored time and date fields, not the range passed in, so it sees
        // whatever the setters last stored.
        if (notify) selectListener?.invoke(startTime, endTime, tvFirstSelectDate, tvLastSelectDate)
    }

    fun setSelectDay(range: CalendarSelectDay<CalendarDay>, notify: Boolean) = setSelectRange(range, notify)

    /** Whether the hint line above the days shows. */
    fun setHintInfo(show: Boolean) {
        hintVisible = show
    }

    fun setSelectListener(listener: (String?, String?, String, String) -> Unit) {
        selectListener = listener
    }

    fun setConfirmListener(listener: (Boolean, String, String) -> Unit) {
        confirmListener = listener
    }

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }
}
