/*
 * Holds the shared body of the redpack popup. show() builds a RedpackWeb inside the given
 * container, points it at the controller's redpack URL and the live room's appId, and starts it.
 * The web page's close callback shows a toast through the controller and dismisses the owning
 * popup. release() only has an effect after show() has created the web page.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.popup

import app.galmenix.scene.requireActivity

import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView
import app.galmenix.plugin.context.LiveContext
import com.valvoza.teacher.ui.galmenix.common.redpack.sprite.RedpackController
import com.valvoza.teacher.ui.galmenix.common.redpack.web.RedpackWeb
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper

internal class GalmeNixRedpackDialogDelegate(
    private val liveContext: LiveContext,
    private val redpackController: RedpackController,
    private val viewGroup: ViewGroup,
    private val dialog: BasePopupView
) {

    /**
     * Null until show() runs, so calling release() before show() does nothing.
     */
    private var web : RedpackWeb? = null

    /**
     * 红包id
     */
    val redpackId : String
        get() {
            return redpackController.redpackId()
        }

    fun onCreate() {

    }

    fun release(){
        web?.release()
    }

    fun show() {
        redpackId

        val activity = liveContext.requireActivity()
        // When the page asks to close, the toast appears before the dismissal, and the host
        // popup's onDismiss then releases this web page.
        web = RedpackWeb(
            activity = activity,
            appId = LiveComponentHelper.liveInfo(liveContext).appId,
            launchUrl = redpackController.redpackUrl,
            webLayout = viewGroup,
            closePage = {
                redpackController.showErrorToast("红包已发出")
                dialog.dismiss()
            }
        ).apply { start() }
    }

    /**
     * 是否被拦截事件
     */
    fun isBackIntercepted(): Boolean {
        // Always false, so the host's onBackPressed never reports an intercepted back press.
        return false
    }

    fun onDestroy() {

    }
}
