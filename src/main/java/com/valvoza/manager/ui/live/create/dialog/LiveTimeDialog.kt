/*
 * Offers a fixed list of live durations in a wheel picker inside a bottom sheet and reports the
 * choice as a label plus a length in seconds. onCreate binds the cancel and confirm buttons, then
 * builds the picker with a starting row derived from liveTimeType. Confirm makes the picker call
 * back, which invokes callLiveTime and dismisses the sheet.
 */
package com.valvoza.manager.ui.live.create.dialog

import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.setOnClick
import com.valvoza.manager.ui.live.LiveResources
import com.valvoza.manager.ui.live.create.LiveTimeOption

class LiveTimeDialog(
    var liveTimeType: String,
    var callLiveTime: (liveTimeOption: String, liveTime: Int) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * The row order here is the index used by the picker, getDataList and optionToSeconds, so all
     * three must stay in step.
     */
    private val timeOptions: List<String> = arrayListOf(
        "1小时",
        "1.5小时",
        "2小时",
        "2.5小时",
        "3小时",
        "1天",
        "2天",
        "永久"
    )

    var pvCustomOptions: OptionsPickerView<LiveTimeOption>? = null

    override fun getImplLayoutId(): Int = LiveResources.ResLayout.dialog_live_time

    override fun onCreate() {
        super.onCreate()
        bindClickListeners()
        initPickerView()
    }

    private fun bindClickListeners() {
        // 取消按钮
        findViewById<TextView>(LiveResources.ResId.tv_cancel).setOnClick {
            dismiss()
        }

        // 确定按钮
        findViewById<TextView>(LiveResources.ResId.tv_confirm).setOnClick {
            pvCustomOptions?.returnData()
        }
    }

    private fun initPickerView() {
        // A label found in timeOptions selects its own row, an unknown label selects row 0, and an
        // empty one selects row 2.
        val defaultSelect = if (liveTimeType.isNotEmpty()) {
            if (timeOptions.indexOf(liveTimeType) == -1) {
                0
            } else {
                timeOptions.indexOf(liveTimeType)
            }
        } else {
            2
        }

        // options1 is the selected row index. It is used both to look up the label and to convert
        // the choice to seconds.
        pvCustomOptions = OptionsPickerBuilder(context) { options1, _, _, _ ->
            callLiveTime.invoke(
                timeOptions[options1],
                optionToSeconds(options1)
            )
            dismiss()
        }
            .setLayoutRes(LiveResources.ResLayout.layout_options_picker) {}
            .setDecorView(findViewById(LiveResources.ResId.fl_time))
            .setOutSideCancelable(true)
            .setSelectOptions(defaultSelect)
            .setContentTextSize(18)
            .setLineSpacingMultiplier(1.5f)
            .setOutSideColor(0)
            .build()

        // 设置数据
        pvCustomOptions?.setPicker(getDataList())
        pvCustomOptions?.show(findViewById(LiveResources.ResId.view_picker), false)
    }

    private fun getDataList(): List<LiveTimeOption> {
        // Wraps each label together with its row index, in the same order as timeOptions.
        return timeOptions.mapIndexed { index, optionText ->
            LiveTimeOption(
                index,
                optionText
            )
        }
    }

    /**
     * Maps a row index to seconds; for example, row 1 gives 5400, which is 1.5 times 3600. The
     * last row and any index outside 0 to 7 both give 315360000.
     */
    fun optionToSeconds(optionIndex: Int): Int {
        return when (optionIndex) {
            0 -> 3600        // 1小时
            1 -> 5400        // 1.5小时
            2 -> 7200        // 2小时
            3 -> 9000        // 2.5小时
            4 -> 10800       // 3小时
            5 -> 86400       // 1天
            6 -> 172800      // 2天
            7 -> 315360000   // 永久
            else -> 315360000 // 永久
        }
    }

}
