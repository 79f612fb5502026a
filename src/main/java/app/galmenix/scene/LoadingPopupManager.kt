package app.galmenix.scene

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.galmenix.common.components.LoadingDialogView

object LoadingPopupManager {

    private lateinit var mXPopup: BasePopupView
    private var mActivity: Any? = null

    fun show(liveContext: LiveContext) {
        // the popup is built once per activity and reused while that activity stays the same
        if (!::mXPopup.isInitialized || mActivity !== liveContext.activity) {
            if (::mXPopup.isInitialized && mXPopup.isShow) mXPopup.dismiss()
            mActivity = liveContext.activity
            val dialog = LoadingDialogView(liveContext)
            // The popup keeps the activity it was built with. A call from another activity
            // builds a new popup for that activity.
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
