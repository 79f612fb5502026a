/*
 * Alarm dialog that shows a message and closes on its confirm button. Before setting the text it
 * lays out the message at 240dp with the text view's paint to count its lines. Past 8 lines the
 * scroll container is fixed at 165dp so the rest scrolls instead of growing the dialog.
 */
package com.valvoza.teacher.ui.galmenix.common.alarm

import android.text.Layout
import android.text.StaticLayout
import android.widget.ScrollView
import android.widget.TextView
import com.valvoza.base.theme.ThemeHelper
import app.ext2.onClick
import app.ext2.setViewHeight
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.meeting.dialog.GalmeNixMeetingDialogFragment

/**
 * 直播间的报警弹窗
 *
 */
class GalmeNixAlarmFragment(private val alarmContextTxt: String = "") : GalmeNixMeetingDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.galmenix_alarm_dialog_fragment_layout
    }

    override fun initData() {
        super.initData()

        requireView().findViewById<TextView>(R.id.alarmCertain)
            .onClick { dismiss() }

        val alarmTxtView: TextView = requireView().findViewById<TextView>(R.id.alarmContent)
        //根据内容算出行数
        val staticLayout = StaticLayout(
            alarmContextTxt,
            0,
            alarmContextTxt.length,
            alarmTxtView.paint,
            ThemeHelper.dp2px(240f),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        //如果>8行，给ScrollView一个高度
        if (staticLayout.lineCount > 8) {
            val alarmScrollContainerLayoutParams = requireView().findViewById<ScrollView>(
                R.id.alarmContentParent
            )
            alarmScrollContainerLayoutParams.setViewHeight(ThemeHelper.dp2px(165f))
        }
        // Text is set after measuring; the count comes from StaticLayout, not the view.
        alarmTxtView.text = alarmContextTxt
    }

    override fun isStateViewDefaultLoading(): Boolean = false
}
