/*
 * Adds a MiniFloatingView pinned to the bottom of a FrameLayout that wraps an anchor view, and
 * drives it from three MiniFloatingWin LiveData streams. attach must run first. It stores the
 * owner and container and subscribes the observers: windowVisible adds or removes the card,
 * floatVisible shows or hides it, and new info removes a visible card. miniView is set only on
 * adding and cleared only on removal, so a repeat show refreshes instead of adding a duplicate.
 */
package com.valvoza.student.ui.fendevik.minifloating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.core.view.wrapWith
import app.ext2.isShow
import app.ext2.setMargins
import com.valvoza.base.tools.lifecycle.nonNull
import com.valvoza.student.ui.fendevik.api.FloatingMarginSource
import com.valvoza.student.ui.fendevik.api.data.FendeVikInfo
import com.valvoza.student.ui.fendevik.client.MiniFloatingWin

class MiniFloatingController
    : FloatingMarginSource {
    private var container: FrameLayout? = null

    private var miniView: MiniFloatingView? = null

    private var lifecycleOwner: LifecycleOwner? = null

    // The setter pushes the value onto a card that is already added, while attachMiniFloating
    // copies it into the layout params of a new card.
    override var bottomMargin: Int = 0
        set(value) {
            field = value
            miniView?.setMargins(bottom = value)
        }

    private fun handleCloseMiniFloating() {
        closeMiniFloating()
    }

    private fun wrapInContainer(container: View) = FrameLayout(container.context).apply {
        container.wrapWith(this)
    }

    private fun attachMiniFloating() {
        // An existing card is only re-bound to the current info, and the early return stops a
        // second card from being added.
        miniView?.apply {
            refresh()
            return
        }

        val owner = lifecycleOwner ?: return
        val parent = container ?: return
        val miniView = MiniFloatingView(parent.context)

        parent.addView(
            miniView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
            ).apply {
                bottomMargin = this@MiniFloatingController.bottomMargin
            }
        )

        // The card's close button routes back here, so the controller removes the card and drops
        // its reference.
        miniView.attach(owner) {
            handleCloseMiniFloating()
        }

        this.miniView = miniView
    }

    fun attach(
        owner: LifecycleOwner,
        anchorView: View,
        bottomMargin: Int,
    ): MiniFloatingController {
        this.lifecycleOwner = owner
        this.container = wrapInContainer(anchorView)
        this.bottomMargin = bottomMargin

        MiniFloatingWin.windowVisible.observe(owner, ::onPlayStateChanged)
        MiniFloatingWin.floatVisible.observe(owner, ::onVisibleChanged)
        MiniFloatingWin
            .fendeVikInfoLiveData
            .nonNull()
            .observe(owner, ::onInfoChanged)

        return this
    }

    private fun onPlayStateChanged(state: Boolean?) {
        // A null state counts as false. A true state with no info also removes the card, because
        // the card binds from MiniFloatingWin.fendeVikInfo.
        if (state == true && MiniFloatingWin.fendeVikInfo != null) {
            showIfPossible()
        } else {
            closeMiniFloating()
        }
    }

    private fun onVisibleChanged(visible: Boolean) {
        if (visible) {
            revealContent()
        } else {
            hideContent()
        }
    }

    private fun onInfoChanged(info: FendeVikInfo) {
        // The info itself is ignored. A showing card is removed and comes back only on a later
        // true windowVisible.
        if (miniView?.isShow == true) {
            closeMiniFloating()
        }
    }

    private fun showIfPossible() {
        attachMiniFloating()
    }

    private fun revealContent() {
        miniView?.dismiss()
    }

    private fun hideContent() {
        miniView?.hide()
    }

    private fun removeMiniFloating() {
        // Returns without doing anything when there is no card or no container, so a repeated
        // close has no effect.
        val miniView = miniView ?: return
        val container = container ?: return
        // The listener is cleared first, so the removed card no longer calls back into the
        // controller.
        miniView.clearCloseListener()
        container.removeView(miniView)
        this.miniView = null
    }

    private fun closeMiniFloating() {
        removeMiniFloating()
    }
}
