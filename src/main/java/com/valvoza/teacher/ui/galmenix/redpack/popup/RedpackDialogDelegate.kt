/*
 * Shows a red-packet page in a web view placed in the given view group, on behalf of a red-packet
 * presenter. show builds and displays the web view, and release destroys it.
 */
package com.valvoza.teacher.ui.galmenix.redpack.popup

import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.pusher.PushContext
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter
import com.valvoza.teacher.ui.galmenix.web.GalmeNixRedpackWeb

/**
 * 红包弹框委托者
 */
class RedpackDialogDelegate(private val pushContext: PushContext,
        private val redpackPresenter: RedpackPresenter, private val viewGroup: ViewGroup, private val dialog: BasePopupView) {
    /**
     * Read straight from the presenter on every access.
     */
    val presenterTag: String
        get() = redpackPresenter.tag

    /**
     * Null until show runs.
     */
    private var webView: GalmeNixRedpackWeb? = null

    val isActive
        get() = false

    fun release() {
        // Does nothing if show has not run yet.
        webView?.destroy()
    }

    fun show() {
        presenterTag
        // The web view gets the presenter's url and tag. Its onShow callback has the presenter
        // show a message.
        webView = GalmeNixRedpackWeb(pushContext.activity, redpackPresenter.url, redpackPresenter.tag, viewGroup, onShow = {
            redpackPresenter.showMessage("红包已发出")
        })
        webView?.show()
    }

    fun onHide() {

    }

    fun onDismiss() {

    }
}
