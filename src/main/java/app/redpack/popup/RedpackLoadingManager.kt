package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference
import com.lxj.xpopup.core.BasePopupView
import app.galmenix.scene.requireActivity
import com.valvoza.teacher.ui.galmenix.common.redpack.popup.GalmeNixRedpackRequestLoadingDialogView

object RedpackLoadingManager {

    /**
     * Built once per activity and reused by later showLoading calls from that activity.
     */
    private var loadingPopup: BasePopupView? = null

    private var popupActivity: WeakReference<Any>? = null

    fun showLoading(pushContext: LiveContext) {
        // The first LiveContext passed in builds the popup. Later calls reuse it while they
        // belong to the same activity.
        val activity = pushContext.requireActivity()
        if (loadingPopup == null || popupActivity?.get() !== activity) {
            val fragment = GalmeNixRedpackRequestLoadingDialogView(pushContext)
            popupActivity = WeakReference(activity)
            loadingPopup = XPopup.Builder(activity)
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
