/*
 * Landscape drawer version of the playback feedback popup. It inflates the landscape layout and
 * lets PlaybackFeedbackDialogImpl wire the options and the submit button once the popup is
 * created.
 */
package com.valvoza.app.ui.diagnostics.feedback

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.valvoza.app.ui.diagnostics.R
import com.valvoza.base.ui.xpopup.DrawerPopupViewCompat

/**
 * 视频发生异常时反馈弹窗
 * 横屏弹窗
 */
@SuppressLint("ViewConstructor")
class PlaybackFeedbackLandDialog(
    activity: FragmentActivity,
    castScreenEnabled: Boolean,
) : DrawerPopupViewCompat(activity) {
    /**
     * Receives this popup as the view in which all option and button ids are looked up.
     */
    private val dialogImpl = PlaybackFeedbackDialogImpl(
        activity,
        this,
        castScreenEnabled
    )

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_playback_feedback_land
    }

    override fun onCreate() {
        super.onCreate()
        dialogImpl.setupViews()
    }
}
