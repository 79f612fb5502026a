package app.galmenix.scene

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.components.LoadingDialogView

object LoadingPopupManager {

    private lateinit var mXPopup: BasePopupView

    fun show(liveContext: LiveContext) {
        // the popup is built once and reused for every later call
        if (!::mXPopup.isInitialized) {
            val dialog = LoadingDialogView(liveContext)
            // The popup keeps the activity from the first call. Later contexts never change which
            // activity it uses.
            mXPopup = XPopup.Builder(liveContext.activity)
                .hasShadowBg(true)
                .enableDrag(false)
                .setPopupCallback(dialog)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
        }
        if (mXPopup.isDismiss) mXPopup.show()
    }

    fun dismiss() {
        // Calling dismiss before any show does nothing, since no popup exists yet.
        if (::mXPopup.isInitialized) {
            if (mXPopup.isShow) {
                mXPopup.dismiss()
            }
        }
    }

}
