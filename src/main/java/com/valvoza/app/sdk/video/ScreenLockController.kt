/*
 * Keeps a screen-orientation lock flag in step with a lock icon and a mask view. Clicking the icon
 * toggles the lock. setLocked then swaps the icon, makes the mask clickable only while locked,
 * shows the matching toast and notifies lockChangeListener. While locked, taps on the mask show or
 * hide the icon and report the new visibility through lockStateListener.
 */
package com.valvoza.app.sdk.video

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.ext2.isViewVisible
import app.ext2.onClick
import app.ext2.setVisible as setViewVisible
import app.ext2.showToast
import com.valvoza.shop.sdk.media.MediaResourceIds
import org.jetbrains.anko.imageResource

/**
 * 播放页屏幕方向锁定控制
 */
class ScreenLockController(
    private val lockView: ImageView,
    private val lockMaskView: View,
    @DrawableRes private val lockIconRes: Int = MediaResourceIds.mipmap.ic_screen_lock,
    @DrawableRes private val unlockIconRes: Int = MediaResourceIds.mipmap.ic_screen_unlock,
    private val lockText: String? = "方向已锁定",
    private val unlockText: String? = "方向已解除锁定",
    var lockChangeListener: ((isLocked: Boolean) -> Unit)? = null,
    /**
     * 锁图标显示与否
     */
    var lockStateListener: ((isShow: Boolean) -> Unit)? = null,
    /**
     * 锁图标点击处理
     */
    var maskClickListener: ((View) -> Unit)? = null
) {

    init {
        lockView.onClick {
            toggleLock()
            // Runs after the lock has already toggled and receives the clicked icon view.
            maskClickListener?.invoke(it)
        }
        lockMaskView.onClick {
            if (isLocked) {
                toggleIconVisibility()
            }
        }
        // Starts unclickable to match the unlocked start; setLocked keeps clickability equal to
        // the lock state afterwards.
        lockMaskView.setClickable(false)
        updateIcon()
    }

    private var locked = false

    private fun toggleIconVisibility() {
        val targetVisible = !lockView.isViewVisible()
        lockView.setViewVisible(targetVisible)
        lockStateListener?.invoke(targetVisible)
    }

    val isLocked: Boolean
        get() = locked


    fun lock() {
        setLocked(true)
    }

    fun unlock() {
        setLocked(false)
    }


    fun toggleLock() {
        setLocked(!locked)
    }

    fun setLocked(isLocked: Boolean) {
        // Setting the current state again returns early, so no toast or listener call repeats.
        if (locked == isLocked) return
        locked = isLocked
        updateIcon()
        lockMaskView.setClickable(locked)
        if (locked) {
            // A null text skips that toast, but the listener still fires.
            lockText?.showToast()
        } else unlockText?.showToast()
        lockChangeListener?.invoke(locked)
    }

    private fun updateIcon() {
        lockView.imageResource =
            if (locked) lockIconRes else unlockIconRes
    }

    fun setIconVisible(visible: Boolean) {
        // While locked the icon stays visible, so setIconVisible(false) only hides it when
        // unlocked. Mask taps can still hide it.
        lockView.setViewVisible(visible || locked)
    }


}
