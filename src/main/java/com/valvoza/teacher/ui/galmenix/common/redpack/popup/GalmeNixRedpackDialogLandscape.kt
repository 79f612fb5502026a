/*
 * Provides the landscape drawer popup that hosts the redpack web page. It forwards its lifecycle
 * callbacks to a GalmeNixRedpackDialogDelegate built over redpackFragmentContainer. onCreate
 * enters status-bar mode and fixes the container width, onShow starts the web page, and onDismiss
 * releases the page and leaves status-bar mode. It passes itself to the delegate as the dialog, so
 * the web page's close callback dismisses this popup.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import app.galmenix.scene.requireActivity

import android.annotation.SuppressLint
import ui.dp2px
import com.lxj.xpopup.interfaces.XPopupCallback
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.base.tools.ext.enterStatusBarMode
import com.valvoza.base.tools.ext.exitStatusBarMode
import app.ext2.setViewWidth
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.base.ui.xpopup.DrawerPopupViewCompat

/**
 * 拆红包 横屏弹层
 */
@SuppressLint("ViewConstructor")
internal class GalmeNixRedpackDialogLandscape(
    private val liveContext: LiveContext,
    redpackController: RedpackController,
) : DrawerPopupViewCompat(liveContext.requireActivity()), XPopupCallback {

    /**
     * Lazy because the container lookup needs the inflated layout, and the first use comes in E()
     * after super.onCreate().
     */
    private val delegate by lazy {
        GalmeNixRedpackDialogDelegate(
            liveContext = liveContext,
            redpackController = redpackController,
            viewGroup = findViewById<QMUIFrameLayout>(R.id.redpackFragmentContainer),
            dialog = this
        )
    }

    override fun onCreate() {
        super.onCreate()
        // This first access builds the delegate, so its container lookup runs only after
        // super.onCreate().
        delegate.onCreate()

        //进入状态栏沉浸
        liveContext.requireActivity().enterStatusBarMode()

        // The container width is set after the delegate is created, using dp2px(375).
        findViewById<QMUIFrameLayout>(R.id.redpackFragmentContainer).setViewWidth(
            dp2px(375)
        )
    }

    override fun onShow() {
        super.onShow()
        // Each onShow builds and starts a fresh RedpackWeb inside the container.
        delegate.show()
    }

    override fun onBackPressed(): Boolean {
        // The back press result comes straight from the delegate.
        return delegate.isBackIntercepted()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The web page is released here, after super.onDismiss(), before status-bar mode is left.
        delegate.release()

        //退出状态栏沉浸
        liveContext.requireActivity().exitStatusBarMode()
    }

    override fun getImplLayoutId(): Int {
        // This layout must contain redpackFragmentContainer, because both the delegate and
        // onCreate look it up by id.
        return R.layout.galmenix_redpack_dialog_landscape
    }

    override fun onCreated() {

    }

    override fun beforeShow() {

    }
}
