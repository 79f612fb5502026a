/*
 * Builds an attached popup menu from the layout given by getImplLayoutId. Its entries forward taps
 * to the callbacks passed at construction. The current speed and definition passed in set the
 * entry labels, and isVod decides which entries are shown.
 */
package com.valvoza.student.ui.slive.liveroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.ext2.onClick
import app.ext2.setVisible
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.slive.R
import com.valvoza.student.ui.slive.liveroom.controller.VideoSpeedRate

@SuppressLint("ViewConstructor")
class MoreOperateMenu(
    context: Context,
    val curSpeed: VideoSpeedRate,
    val currDefine: Int,
    val isVod: Boolean,
    val onCastCall: () -> Unit,
    val onDeFineCall: () -> Unit,
    val onSpeedCall: () -> Unit,
) : AttachPopupView(context) {

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        // When isVod is true, only the speed entry and its divider show, and when false, only the
        // definition entry and its divider.
        findViewById<View>(R.id.menu_define_line).setVisible(!isVod)
        findViewById<TextView>(R.id.moreDefine).setVisible(!isVod)
        findViewById<View>(R.id.menu_speed_line).setVisible(isVod)
        findViewById<TextView>(R.id.moreSpeed).setVisible(isVod)

        // Unlike the other two entries, cast-screen calls back without dismissing the popup.
        findViewById<TextView>(R.id.moreCastScreen).onClick { onCastCall.invoke() }
        // The popup is dismissed first; the callback runs once it is gone.
        findViewById<TextView>(R.id.moreDefine).onClick { dismissWith { onDeFineCall() } }
        findViewById<TextView>(R.id.moreSpeed).onClick { dismissWith { onSpeedCall.invoke() } }

        // A rate of 1.0 shows a fixed label, and any other rate shows the number with X, so 1.5f
        // becomes "1.5X".
        findViewById<TextView>(R.id.moreSpeed).text = if (curSpeed.speedRate == 1.0f) "倍速" else "${curSpeed.speedRate}X"
        // A value of 0 selects the first label, and any other value selects the second.
        findViewById<TextView>(R.id.moreDefine).text = when (currDefine) {
            0 -> "原画"
            else -> "流畅"
        }
    }

    /**
     * onCreate looks up its view ids in this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.slive_more_menu_bc
    }
}
