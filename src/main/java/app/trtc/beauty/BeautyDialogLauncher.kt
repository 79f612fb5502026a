/*
 * Opens the beauty settings screen as a dialog through the shared dialog launcher.
 */
package app.trtc.beauty

import androidx.fragment.app.FragmentActivity

import com.valvoza.teacher.ui.galmenix.common.live.beauty.BeautySetupFragment

import galmenix.dialog.GalmeNixDialogLauncher

/**
 * 打开美颜设置弹窗
 */
object BeautyDialogLauncher {
    fun showBeautySetup(activity: FragmentActivity) {
        // A new fragment is built on every call instead of reusing one.
        val fragment = BeautySetupFragment()
        GalmeNixDialogLauncher.showFragment(activity, fragment)
    }
}
