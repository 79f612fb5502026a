/*
 * A drawer popup that passes its lifecycle to a PrizeDialogDelegate, created lazily with the live
 * context and this popup. The delegate is set up in onCreate and shown from onCreated. Back
 * presses go to the delegate, and dismissal reaches it after the drawer's own teardown. beforeShow
 * and onShow are left empty, so showing does not depend on them.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.popup

import android.annotation.SuppressLint
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.requireActivity
import com.lxj.xpopup.core.DrawerPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.valvoza.teacher.ui.galmenix.R

/** The prize dialog in landscape: a drawer from the right that starts on the prize list. */
@SuppressLint("ViewConstructor")
class PrizeDialogLandscape(private val liveContext: LiveContext) :
    DrawerPopupView(liveContext.requireActivity()), XPopupCallback {

    private val delegate by lazy { PrizeDialogDelegate(liveContext, this) }

    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_prize_land

    override fun onCreate() {
        super.onCreate()
        delegate.onCreate()
    }

    override fun onCreated() {
        // The delegate's show step is tied to creation rather than to onShow.
        delegate.onShow()
    }

    /**
     * The delegate decides whether the back press is consumed.
     */
    override fun onBackPressed(): Boolean = delegate.onBackPressed()

    override fun beforeShow() {}

    override fun onShow() {}

    override fun onDismiss() {
        super.onDismiss()
        delegate.onDismiss()
    }
}
