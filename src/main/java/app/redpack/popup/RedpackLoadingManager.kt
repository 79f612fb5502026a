package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.galmenix.scene.requireActivity
import com.valvoza.teacher.ui.galmenix.common.redpack.popup.GalmeNixRedpackRequestLoadingDialogView

object RedpackLoadingManager {

    /**
     * Built once and reused by every later showLoading call.
     */
    private var loadingPopup: BasePopupView? = null

    fun showLoading(pushContext: LiveContext) {
        // The first LiveContext passed in builds the popup. Later calls reuse it even when they
        // pass a different context.
        if (loadingPopup == null) {
            val fragment = GalmeNixRedpackRequestLoadingDialogView(pushContext)
            loadingPopup = XPopup.Builder(pushContext.requireActivity())
                .hasShadowBg(true)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(fragment)
                .dismissOnBackPressed(false)
                .asCustom(fragment)
        }

        if (loadingPopup!!.isDismiss) {
            loadingPopup!!.show()
        }
    }

    /**
     * Does nothing if showLoading was never called. The popup is kept afterwards for reuse.
     */
    fun dismissLoading() {
        loadingPopup?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }
}
