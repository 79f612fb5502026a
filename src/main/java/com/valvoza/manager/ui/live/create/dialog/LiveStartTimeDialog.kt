/*
 * Lets the user pick a start date and time in a bottom sheet, using two wheel pickers placed in
 * separate frames and switched by two tabs. The date picker shows only year, month and day, and
 * the time picker shows only hour and minute. Both start from one Calendar, built either from the
 * given time or from five minutes ahead. Confirm asks both pickers to return their data: the date
 * callback stores selectedDate, then the time callback joins it with the time, sends the result to
 * callLiveTime and dismisses.
 */
package com.valvoza.manager.ui.live.create.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.formatDate
import app.ext2.getColorRes
import app.ext2.gone
import app.ext2.invisible
import app.ext2.setOnClick
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.manager.ui.live.LiveResources
import com.valvoza.manager.ui.live.utils.DateFormatter
import java.util.Calendar

class LiveStartTimeDialog(
    var time: String,
    var callLiveTime: (time: String) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * Both pickers are kept in fields so the confirm button can ask each one to report its current
     * selection.
     */
    var pvDate: TimePickerView? = null
    var pvTime: TimePickerView? = null
    /**
     * Set by the date picker's callback and read by the time picker's callback. It stays null
     * until the date picker has returned data.
     */
    private var selectedDate: String? = null
    private var selectedTime: String? = null

    override fun getImplLayoutId(): Int = LiveResources.ResLayout.dialog_live_start_time

    override fun onCreate() {
        super.onCreate()

        // Date before time: if these were reversed, the time callback would build its string
        // before selectedDate is set.
        findViewById<TextView>(LiveResources.ResId.tv_confirm).setOnClick {
            pvDate?.returnData()
            pvTime?.returnData()
        }

        findViewById<TextView>(LiveResources.ResId.tv_cancel).setOnClick {
            dismiss()
        }

        findViewById<LinearLayout>(LiveResources.ResId.ll_date).setOnClick {
            setTabStyle(true)
        }

        findViewById<LinearLayout>(LiveResources.ResId.ll_time).setOnClick {
            setTabStyle(false)
        }

        // Expects the saved time as a date and a time separated by a space, with the date split on
        // dashes into year, month and day, and the time split on colons into hour and minute.
        if (time.isNotEmpty()) {
            try {
                val dateTimeArray = time.split(" ")
                val dateArray = dateTimeArray[0].split("-")
                val timeArray = dateTimeArray[1].split(":")
                val year = dateArray[0].toInt()
                // Calendar months start at zero, so a month of 3 in the string is stored as 2.
                val month = dateArray[1].toInt() - 1
                val day = dateArray[2].toInt()
                val hour = timeArray[0].toInt()
                val minute = timeArray[1].toInt()

                val calendar = Calendar.getInstance().apply {
                    set(year, month, day, hour, minute)
                }
                showDatePicker(
                    findViewById(LiveResources.ResId.fl_date),
                    findViewById(LiveResources.ResId.ll_picker),
                    calendar
                )
                // The time picker uses its own frame both as the container and as the anchor
                // passed to show, while the date picker anchors on ll_picker.
                showTimePicker(
                    findViewById(LiveResources.ResId.fl_time),
                    findViewById(LiveResources.ResId.fl_time),
                    calendar
                )
            } catch (e: Throwable) {
                // Any failure while parsing lands here, such as a missing part, an index past the
                // split results or a non-number. The user is told the format is wrong, and both
                // pickers fall back to five minutes from now.
                showToast("时间格式有误")
                val calendar = Calendar.getInstance().apply {
                    add(Calendar.MINUTE, 5)
                }
                showDatePicker(
                    findViewById(LiveResources.ResId.fl_date),
                    findViewById(LiveResources.ResId.ll_picker),
                    calendar
                )
                showTimePicker(
                    findViewById(LiveResources.ResId.fl_time),
                    findViewById(LiveResources.ResId.fl_time),
                    calendar
                )
            }
        } else {
            // With no time chosen yet, both pickers start five minutes from now.
            val calendar = Calendar.getInstance().apply {
                add(Calendar.MINUTE, 5)
            }
            showDatePicker(
                findViewById(LiveResources.ResId.fl_date),
                findViewById(LiveResources.ResId.ll_picker),
                calendar
            )
            showTimePicker(
                findViewById(LiveResources.ResId.fl_time),
                findViewById(LiveResources.ResId.fl_time),
                calendar
            )
        }

    }

    private fun showDatePicker(
        container: FrameLayout,
        anchor: View,
        calendar: Calendar
    ) {
        // This callback runs when returnData is called and keeps only the formatted date. The type
        // array turns on the year, month and day columns only, so the hour and minute labels are
        // left empty.
        pvDate = TimePickerBuilder(context) { date, _ ->
            selectedDate = formatDate(date)
        }.setLayoutRes(LiveResources.ResLayout.layout_time_picker) {}
            .setType(booleanArrayOf(true, true, true, false, false, false)).setLabel(
                "年",
                "月",
                "日",
                "",
                "",
                ""
            ).setContentTextSize(18).setDate(calendar).setLineSpacingMultiplier(1.5f).setTextXOffset(0, 0, 0, 0, 0, 0)
            .setDecorView(container).setOutSideColor(0).setOutSideCancelable(false).isCenterLabel(false)
            .setDividerColor(-1118482).build()?.apply {
                // setDecorView pointed the picker at container, so it is drawn inside that frame
                // rather than in a separate window.
                show(anchor, false)
            }
    }

    private fun showTimePicker(
        container: FrameLayout,
        anchor: View,
        calendar: Calendar
    ) {
        pvTime = TimePickerBuilder(context) { date, _ ->
            selectedTime = DateFormatter.format(date).substringAfter(" ")
            // The result is the stored date, a space and the time. It relies on the date callback
            // having run just before, which the order of the confirm calls provides.
            callLiveTime.invoke("$selectedDate $selectedTime")
            dismiss()
        }.setLayoutRes(LiveResources.ResLayout.layout_time_picker) {}

            .setType(booleanArrayOf(false, false, false, true, true, false)).setLabel(
                "年",
                "月",
                "日",
                "时",
                "分",
                ""
            ).setContentTextSize(18).setDate(calendar).setLineSpacingMultiplier(1.5f).setTextXOffset(0, 0, 0, 0, 0, 0)
            .setDecorView(container).setOutSideColor(0).setOutSideCancelable(false).isCenterLabel(false)
            .setDividerColor(-1118482).build()?.apply {
                show(anchor, false)
            }
    }

    /**
     * Switches tabs: the chosen tab gets the primary text color and a visible underline, and the
     * other tab gets the secondary color. The hidden frame is made invisible rather than gone, so
     * it keeps its place in the layout and its picker stays built.
     */
    private fun setTabStyle(dateIsShow: Boolean) {
        findViewById<TextView>(LiveResources.ResId.tv_date).setTextColor(
            getColorRes(
                if (dateIsShow) LiveResources.ResColor.text_primary else LiveResources.ResColor.text_secondary
            )
        )
        findViewById<TextView>(LiveResources.ResId.tv_time).setTextColor(
            getColorRes(
                if (dateIsShow) LiveResources.ResColor.text_secondary else LiveResources.ResColor.text_primary
            )
        )
        if (dateIsShow) {
            findViewById<View>(LiveResources.ResId.view_date).visible()
            findViewById<View>(LiveResources.ResId.view_time).gone()
            findViewById<FrameLayout>(LiveResources.ResId.fl_date).visible()
            findViewById<FrameLayout>(LiveResources.ResId.fl_time).invisible()
        } else {
            findViewById<View>(LiveResources.ResId.view_date).gone()
            findViewById<View>(LiveResources.ResId.view_time).visible()
            findViewById<FrameLayout>(LiveResources.ResId.fl_date).invisible()
            findViewById<FrameLayout>(LiveResources.ResId.fl_time).visible()
        }
    }

}
