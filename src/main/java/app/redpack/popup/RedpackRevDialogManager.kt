/*
 * Opens the red packet receive dialog as a modal popup with a shaded backdrop that ignores drags
 * and outside taps. Every input goes straight to the dialog view, which also serves as the popup
 * callback. That includes the nullable sender record and order id, the receive data and the two
 * optional callbacks.
 */
package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackRevData
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import com.lxj.xpopup.XPopup
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackRevDialogView
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

object RedpackRevDialogManager {

    fun showRevDialog(
        pushContext: LiveContext,
        redpackSimpleData: RedpackSimpleData,
        redpackSenderData: RedpackSenderData?,
        orderId: String?,
        redpackRevData: RedpackRevData,
        luckCallback: ((RedpackSimpleData, RedpackPresenter.RedpackLuckState, String) -> Unit)?,
        revCallback: ((RedpackSimpleData, RedpackPresenter.RedpackRevState) -> Unit)?,
    ) {
        // Each call builds a new view and popup. Nothing here keeps a reference to it, so this
        // object cannot later dismiss it or check whether it is showing.
        RedpackRevDialogView(
            pushContext,
            redpackSimpleData,
            redpackSenderData,
            orderId,
            redpackRevData,
            luckCallback,
            revCallback,
        ).let { fragment ->
            XPopup.Builder(pushContext.context)
                .hasShadowBg(true)
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(fragment)
                .asCustom(fragment)
                .show()
        }
    }

}
