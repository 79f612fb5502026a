/*
 * Portrait bottom-sheet version of the playback feedback popup. It inflates the portrait layout,
 * hands the option and submit wiring to PlaybackFeedbackDialogImpl, and then adjusts the sheet so
 * it rises with the soft keyboard. It also rounds the corners of the feedback container.
 */
package com.valvoza.app.ui.diagnostics.feedback

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.util.KeyboardUtils
import com.lxj.xpopup.util.XPopupUtils
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.app.ui.diagnostics.R
import com.valvoza.base.ui.xpopup.BottomPopupViewCompat

/**
 * 视频发生异常时反馈弹窗
 * 竖屏弹窗
 */
@SuppressLint("ViewConstructor")
class PlaybackFeedbackPortDialog(
    activity: FragmentActivity,
    // 是否支持展示投屏异常选项
    castScreenEnabled: Boolean
) : BottomPopupViewCompat(activity) {
    private val dialogImpl = PlaybackFeedbackDialogImpl(
        activity,
        this,
        castScreenEnabled
    )

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_playback_feedback_port
    }

    override fun onCreate() {
        super.onCreate()
        // Setup runs after super.onCreate so the views it looks up by id are in place.
        dialogImpl.setupViews()
        // Lifts the sheet by the keyboard offset so the others input stays visible while typing.
        XPopupUtils.moveUpToKeyboard(KeyboardUtils.sDecorViewDelta, this)
        findViewById<QMUIFrameLayout>(R.id.feedback_container).apply {
            // The corner radius is 8 dp, converted to pixels for this device.
            setRadius(SizeUtils.dp2px(8f))
            setHideRadiusSide(3)
        }
    }
}
