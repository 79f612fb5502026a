package com.valvoza.manager.ui.live.create.dialog

import android.widget.TextView
import com.bigkoo.pickerview.view.b
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.ext.setOnSingleClick
import com.valvoza.manager.ui.live.LiveResources
import com.valvoza.manager.ui.live.create.LiveTimeOption

class LiveTimeDialog(
    var liveTimeType: String,
    var callLiveTime: (liveTimeOption: String, liveTime: Int) -> Unit
) : BottomPopupView(com.blankj.utilcode.util.a.P()) {

    /**
     * Positions must stay in step with optionToSeconds, which maps by index, not by text.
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

    var pvCustomOptions: b<LiveTimeOption>? = null

    override fun getImplLayoutId(): Int = LiveResources.ResLayout.dialog_live_time

    override fun onCreate() {
        super.onCreate()
        bindClickListeners()
        initPickerView()
    }

    private fun bindClickListeners() {
        // 取消按钮
        findViewById<TextView>(LiveResources.ResId.tv_cancel).setOnSingleClick {
            dismiss()
        }

        // 确定按钮
        findViewById<TextView>(LiveResources.ResId.tv_confirm).setOnSingleClick {
            pvCustomOptions?.E()
        }
    }

    private fun initPickerView() {
        // An empty type preselects index 2 (2小时); text not in the list falls back to index 0
        // (1小时).
        val defaultSelect = if (liveTimeType.isNotEmpty()) {
            if (timeOptions.indexOf(liveTimeType) == -1) {
                0
            } else {
                timeOptions.indexOf(liveTimeType)
            }
        } else {
            2
        }

        pvCustomOptions = com.bigkoo.pickerview.builder.a(context) { options1, _, _, _ ->
            callLiveTime.invoke(
                timeOptions[options1],
                optionToSeconds(options1)
            )
            dismiss()
        }
            .r(LiveResources.ResLayout.layout_options_picker) {}
            .m(findViewById(LiveResources.ResId.fl_time))
            .u(true)
            .w(defaultSelect)
            .k(18)
            .s(1.5f)
            .v(0)
            .b()

        // 设置数据
        pvCustomOptions?.G(getDataList())
        pvCustomOptions?.z(findViewById(LiveResources.ResId.view_picker), false)
    }

    private fun getDataList(): List<LiveTimeOption> {
        // Each option's id equals its list index, so options1 can index timeOptions and
        // optionToSeconds directly.
        return timeOptions.mapIndexed { index, optionText ->
            LiveTimeOption(
                index,
                optionText
            )
        }
    }

    /**
     * Durations are in seconds, e.g. 1.5 h = 1.5 × 3600 = 5400. 永久 is 315360000 = 10 × 365 ×
     * 86400, ten years, and any index past the list also maps to it.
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
