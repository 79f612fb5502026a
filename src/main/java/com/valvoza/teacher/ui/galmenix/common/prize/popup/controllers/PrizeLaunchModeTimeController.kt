package com.valvoza.teacher.ui.galmenix.common.prize.popup.controllers

import android.view.View
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.prize.widget.PrizeTimePickerView
import java.util.Calendar

/** 定时开奖: an hour and minute from now to the same time tomorrow; the launch waits until then. */
class PrizeLaunchModeTimeController(rootView: View) : RoomViewComponent(rootView) {

    private val picker: PrizeTimePickerView = rootView.findViewById(R.id.prizeLaunchTimePicker)

    init {
        picker.setTimeDurationDay(durationDay = 1, excludeFirstMinute = true)
    }

    /** Seconds from now to the picked time (hours past midnight count from today, 24 and up are tomorrow); negative once it has passed. */
    override fun getLaunchPrizeSeconds(): Long? {
        val target = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.HOUR_OF_DAY, picker.selectedHour)
            add(Calendar.MINUTE, picker.selectedMinute)
        }
        return (target.timeInMillis - System.currentTimeMillis()) / 1000
    }

    override val isCountdown: Boolean = false
}
