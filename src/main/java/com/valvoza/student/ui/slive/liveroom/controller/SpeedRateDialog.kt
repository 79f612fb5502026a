/*
 * Shows a bottom popup listing five playback speeds, with the current one highlighted. onCreate
 * binds each speed to its item view, colours the items, and wires the taps. A tap records the new
 * rate, recolours the items and dismisses the popup. The callback receives the rate and the tapped
 * item's text only when the choice differs from the rate the popup opened with. Cancel just
 * dismisses. The popup's context comes from ActivityUtils.getTopActivity(), and show() attaches it
 * through XPopup without a shadow background.
 */
package com.valvoza.student.ui.slive.liveroom.controller

import android.annotation.SuppressLint
import android.widget.TextView
import app.ext2.ViewUtils
import app.ext2.viewColor
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.slive.R
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ActivityUtils
import org.jetbrains.anko.textColor

@SuppressLint("ViewConstructor")
class SpeedRateDialog(
    private var speedRate: VideoSpeedRate,
    var onSpeedRateChanged: ((VideoSpeedRate, CharSequence?) -> Unit)? = null
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * Stays null until onCreate runs, so updateView and selectSpeedRate do nothing before the
     * layout exists.
     */
    private var speedRateEntries: Map<VideoSpeedRate, ShapeTextView>? = null

    companion object {
        fun show(speed: VideoSpeedRate, call: ((VideoSpeedRate, CharSequence?) -> Unit)) {
            // No dialog is shown when ActivityUtils.getTopActivity() returns null.
            val activity = ActivityUtils.getTopActivity() ?: return
            XPopup.Builder(activity)
                .hasShadowBg(false)
                .asCustom(
                    SpeedRateDialog(
                        speed,
                        call
                    )
                )
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        speedRateEntries = mapOf(
            VideoSpeedRate.SPEED_RATE_2_0 to findViewById<ShapeTextView>(R.id.slive_speed_switch_2_0),
            VideoSpeedRate.SPEED_RATE_1_5 to findViewById<ShapeTextView>(R.id.slive_speed_switch_1_5),
            VideoSpeedRate.SPEED_RATE_1_25 to findViewById<ShapeTextView>(R.id.slive_speed_switch_1_25),
            VideoSpeedRate.SPEED_RATE_1_0 to findViewById<ShapeTextView>(R.id.slive_speed_switch_1_0),
            VideoSpeedRate.SPEED_RATE_0_75 to findViewById<ShapeTextView>(R.id.slive_speed_switch_0_75)
        )

        // Colours the items before any tap, so the initial rate is already shown in blue.
        updateView()
        speedRateEntries?.forEach { (speed, view) ->
            ViewUtils.onClick(view) {
                selectSpeedRate(speed)
                // The callback, if any, has already run inside selectSpeedRate before this
                // dismissal.
                dismiss()
            }
        }

        findViewById<TextView>(R.id.slive_speed_cancel_tv).apply {
            ViewUtils.onClick(this) { dismiss() }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.slive_switch_speed_layout
    }

    /** Item 选中状态处理 */
    private fun setItemSelected(view: ShapeTextView, selected: Boolean) {
        // Blue marks the selected item and black marks every other item; only the text colour
        // changes.
        view.textColor = if (selected) view.viewColor(R.color.appui_blue) else view.viewColor(R.color.slive_black)
    }

    /** 选择倍速 */
    private fun selectSpeedRate(rate: VideoSpeedRate) {
        val lastRate = speedRate
        speedRate = rate
        updateView()

        // Tapping the rate that is already selected fires no callback, although the popup still
        // dismisses.
        if (lastRate != speedRate) {
            val curView =
                speedRateEntries?.get(speedRate) ?: return
            onSpeedRateChanged?.invoke(speedRate, curView.text)
        }
    }

    /** 更新视图 */
    private fun updateView() {
        speedRateEntries?.forEach { (speed, view) ->
            setItemSelected(view, speed == speedRate)
        }
    }
}
