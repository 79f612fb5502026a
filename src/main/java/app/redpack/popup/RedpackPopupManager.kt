/*
 * Keeps the latest red packet popup in one shared field. show dismisses whatever that field holds,
 * then opens a portrait or landscape dialog and stores it. dismiss closes the popup and clears the
 * field, and isShowing reads the stored popup's state.
 */
package app.redpack.popup

import app.galmenix.plugin.context.LiveContext
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackDialogLandscape
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackDialogPortrait
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

/**
 * 红包弹窗管理器
 * 职责：
 * 控制红包弹窗的展示和隐藏
 */
object RedpackPopupManager {


    /**
     * Holds only the popup from the latest show call. A second show dismisses the first
     * before replacing this reference.
     */
    private var currentPopup: BasePopupView? = null

    /**
     * 显示红包弹框
     */
    fun show(pushContext: LiveContext, presenter: RedpackPresenter?) {
        // A null presenter returns before the old popup is touched, so any previous popup stays
        // open.
        if (presenter == null) return
        currentPopup?.dismiss()
        // Portrait uses a shadowless popup that cannot be dragged; landscape opens from the right
        // with a shaded backdrop and drag enabled.
        if (pushContext.isPortrait) {
            val dialog = RedpackDialogPortrait(pushContext, presenter)
            currentPopup = XPopup
                .Builder(pushContext.context)
                .hasShadowBg(false)
                .enableDrag(false)
                .setPopupCallback(dialog)
                .asCustom(dialog)
                .show()
        } else {
            val dialog = RedpackDialogLandscape(pushContext, presenter)
            currentPopup = XPopup
                .Builder(pushContext.context)
                .popupPosition(PopupPosition.Right)
                .hasShadowBg(true)
                .enableDrag(true)
                .setPopupCallback(dialog)
                .asCustom(dialog)
                .show()
        }
    }

    /**
     * 隐藏红包弹框
     */
    fun dismiss() {
        currentPopup?.dismiss()
        // Clearing the reference lets isShowing report false at once, and a later dismiss call
        // does nothing.
        currentPopup = null
    }

    /**
     * 弹框是否显示
     */
    fun isShowing(): Boolean {
        // Returns false when nothing has been shown yet or after dismiss has cleared the field.
        return currentPopup?.isShow ?: false
    }
}
