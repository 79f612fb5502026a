/*
 * Shows the prize-drawn popup and closes it automatically after five seconds. onAdded must run
 * before show, since show reads the live context; it also registers the controller on the host
 * activity's lifecycle. show builds a single popup on first use and reuses it afterwards. Each
 * show starts a new timer on the activity's lifecycleScope, replacing any earlier one. dismiss
 * hides the popup and cancels the timer; it also runs when the activity is destroyed.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.card

import app.galmenix.scene.requireActivity

import app.galmenix.plugin.context.LiveContext

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import app.galmenix.plugin.context.BaseLiveComponent
import com.lxj.xpopup.XPopup
import com.valvoza.teacher.ui.galmenix.common.findActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 控制抽中奖品弹窗展示/消失
 */
class PrizeDrawingDialogController : BaseLiveComponent(), DefaultLifecycleObserver {

    /**
     * A touch outside does not close the popup, but the back key does.
     */
    private fun createDialog(ctx: Context) =
        XPopup.Builder(ctx)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .asCustom(PrizeDrawingDialog(ctx))

    private var popupView: BasePopupView? = null

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        liveContext.findActivity()?.lifecycle?.addObserver(this)
    }

    /**
     * Before any show, both the popup and the timer are null, so this does nothing.
     */
    fun dismiss() {
        popupView?.dismiss()
        showingJob?.cancel()
        showingJob = null
    }

    private var showingJob: Job? = null

    fun show() {
        val activity = liveContext.requireActivity()
        popupView = popupView ?: createDialog(activity)
        popupView?.show()
        // Cancelling the old timer restarts the countdown: a show at 0 s followed by a show at 3 s
        // closes the popup at 8 s.
        showingJob?.cancel()
        // 5 秒后自动关闭
        showingJob = liveContext.findActivity()?.lifecycleScope
            ?.launch(Dispatchers.Main) {
                delay(5000)
                dismiss()
            }
    }

    /**
     * Closes the popup and stops the pending timer when the host activity is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dismiss()
    }
}
