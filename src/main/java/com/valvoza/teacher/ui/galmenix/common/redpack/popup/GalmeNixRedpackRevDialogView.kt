/*
 * A centered popup that hosts the red-packet receive flow and hands every screen change to a
 * delegate. The popup's lifecycle drives the delegate: creation shows the first screen, showing
 * calls applySize through it, back presses pop its stack, and dismissal commits an empty
 * transaction.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import com.valvoza.teacher.ui.galmenix.R

import android.annotation.SuppressLint
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import app.redpack.data.RedpackSimpleData

/**
 * 红包领取弹窗
 */
@SuppressLint("ViewConstructor")
internal class GalmeNixRedpackRevDialogView(
    private val pushContext: LiveContext,
    private val redpackSimpleData: RedpackSimpleData,
    private val sender: RedpackSenderData?,
    private val callbackTag: String?,
    private val GalmeNixRedpackRevData: RedpackRevData,
    private val onRedpackSend: ((RedpackSimpleData, RedpackController.RevRedpackDialogCallback, String) -> Unit)?,
    private val onRevealCallback: ((RedpackSimpleData, RedpackController.CheckRedpackInfoDetailCallback) -> Unit)?,
    // 流程编排委托给 GalmeNixRedpackRevDialogDelegate
) : CenterPopupView(com.blankj.utilcode.util.ActivityUtils.getTopActivity()), XPopupCallback {

    /**
     * Because it is lazy, it is created on first use in onCreate. The popup passes itself in, so
     * close actions from the screens dismiss this popup.
     */
    private val delegate: GalmeNixRedpackRevDialogDelegate by lazy {
        GalmeNixRedpackRevDialogDelegate(
            pushContext, this, redpackSimpleData, sender, callbackTag, GalmeNixRedpackRevData,
            onRedpackSend, onRevealCallback
        )
    }

    override fun onCreate() {
        super.onCreate()
        // If the close image is missing, no listener is set.
        findViewById<ImageView?>(R.id.mp)?.setOnClickListener {
            dismiss()
        }
        delegate.showInitialScreen()
    }

    override fun onShow() {
        super.onShow()
        delegate.dismissDialog()
    }

    /**
     * Passes on the delegate's result, which is true only when a pop is requested.
     */
    override fun onBackPressed(): Boolean = delegate.onBackPressed()

    override fun getImplLayoutId(): Int = R.layout.e7

    /**
     * Calls super first, then lets the delegate commit an empty transaction on the host activity.
     */
    override fun onDismiss() {
        super.onDismiss()
        delegate.onDismissed()
    }

    override fun onCreated() {}

    override fun beforeShow() {}
}
