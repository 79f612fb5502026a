/*
 * Holds the red packet's sprite, its loading popup and its receive dialog for a RedpackController,
 * keeping at most one of each popup. Popups are built with XPopup on the controller's activity.
 * showRevDialog closes any open dialog before opening the next. showLoading is skipped while a
 * loading popup is already showing. A sender update only has an effect while the receive dialog is
 * open.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.view

import app.galmenix.scene.requireActivity
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.redpack.popup.GalmeNixRedpackRequestLoadingDialogView
import com.valvoza.teacher.ui.galmenix.common.redpack.popup.GalmeNixRedpackRevDialogView
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.GalmeNixRedpackSprite
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController

/**
 * The red packet's views for [RedpackController]: the sprite's corner, the loading popup and the
 * receive dialog.
 */
class RedpackViewController(private val controller: RedpackController) {
    private var sprite: GalmeNixRedpackSprite? = null
    private var loading: BasePopupView? = null
    private var revDialog: BasePopupView? = null

    fun bindSprite(sprite: GalmeNixRedpackSprite, onClick: () -> Unit) {
        this.sprite = sprite
        // Any earlier click listener on the sprite is replaced.
        sprite.setOnClickListener { onClick() }
    }

    /** count packets still openable; 0 shows "all received" and hides after [delay] ms. */
    fun updateCorner(count: Int, delay: Long) {
        sprite?.show(count, delay)
    }

    fun showLoading() {
        // A second call while the popup shows keeps the first popup, so a single dismissLoading
        // closes it.
        if (loading?.isShow == true) return
        val activity = controller.liveContext.requireActivity()
        loading = XPopup.Builder(activity).asCustom(GalmeNixRedpackRequestLoadingDialogView(controller.liveContext)).show()
    }

    fun dismissLoading() {
        loading?.dismiss()
        // Clearing the reference makes the next showLoading build a fresh popup.
        loading = null
    }

    /**
     * Another name for dismissLoading.
     */
    fun hideLoading() = dismissLoading()

    fun isShowing(): Boolean = revDialog?.isShow == true

    fun dismissDialog() {
        revDialog?.dismiss()
        revDialog = null
    }

    fun showRevDialog(
        redpackSimpleData: RedpackSimpleData,
        sender: RedpackSenderData?,
        orderId: String?,
        data: RedpackRevData,
        onRedpackSend: (RedpackSimpleData, RedpackController.RevRedpackDialogCallback, String) -> Unit,
        onReveal: (RedpackSimpleData, RedpackController.CheckRedpackInfoDetailCallback) -> Unit,
    ) {
        // Keeps one receive dialog: an open one is dismissed before the new one is built.
        dismissDialog()
        val activity = controller.liveContext.requireActivity()
        revDialog = XPopup.Builder(activity).asCustom(
            GalmeNixRedpackRevDialogView(controller.liveContext, redpackSimpleData, sender, orderId, data, onRedpackSend, onReveal)
        ).show()
    }

    /** The sender of the packet the open dialog shows; a closed dialog shows nothing. */
    fun showSenderData(redpackSimpleData: RedpackSimpleData, data: RedpackSenderData) {
        // Only while the receive dialog shows is the controller asked to show that packet's dialog
        // again.
        if (isShowing()) controller.showTargetRedpackRevDialog(redpackSimpleData)
    }
}
