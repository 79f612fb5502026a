/*
 * Shows the prize dialog as a bottom popup over the live activity and leaves the dialog's
 * behaviour to a PrizeDialogDelegate built from the same constructor arguments. The popup's
 * lifecycle hooks forward to the delegate: onCreate, then onCreated as the delegate's onShow, back
 * presses and onDismiss. Apart from forwarding, the popup only inflates galmenix_dialog_prize and
 * sizes and rounds its fragment container.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import app.galmenix.scene.requireActivity

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import com.lxj.xpopup.core.BottomPopupView
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import app.prize.model.PrizeItem
import app.ext2.setHeight
import ui.dpToPx
import com.valvoza.teacher.ui.galmenix.R
import com.lxj.xpopup.interfaces.XPopupCallback
import com.blankj.utilcode.util.ConvertUtils

@SuppressLint("ViewConstructor")
class PrizeDialogPortrait(
    private val liveContext: LiveContext,
    prizeItem: PrizeItem? = null,
    onPrizeLaunchClick: ((showToast: Boolean) -> Unit)? = null,
) : BottomPopupView(liveContext.requireActivity()), XPopupCallback {

    /**
     * The delegate is built on the first getDelegate call, which is in onCreate, so it receives
     * this popup once the popup exists.
     */
    private val delegateLazy = lazy {
        PrizeDialogDelegate(liveContext, this, prizeItem, onPrizeLaunchClick)
    }

    override fun onCreate() {
        super.onCreate()
        with(getDelegate()) { onCreate() }

        // This runs after the delegate's onCreate and fixes the container at 494 dp tall with 12
        // dp corners.
        findViewById<QMUIFrameLayout>(R.id.fragmentContainer).run {
            setHeight(ConvertUtils.dp2px(494f))
            setRadius(12.dpToPx())
            // 3: the bottom side keeps square corners
            hideRadiusSide = 3
        }
    }

    override fun onCreated() {
        with(getDelegate()) { onShow() }
    }
    override fun onBackPressed(): Boolean {
        return with(getDelegate()) { onBackPressed() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.galmenix_dialog_prize
    }

    override fun beforeShow() {

    }

    override fun onShow() {

    }

    /**
     * The popup's own dismissal runs first, then the delegate is told.
     */
    override fun onDismiss() {
        super.onDismiss()
        getDelegate().onDismiss()
    }

    private fun getDelegate() :PrizeDialogDelegate {
        return delegateLazy.value
    }
}
