/*
 * Base for popup content controllers: subclasses give a layout id and may override the lifecycle
 * hooks, while the other members forward to the BasePopupView passed to setPopupView. That view
 * must be set before any forwarding member is used, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
package app.popup.view

import android.view.View
import com.lxj.xpopup.core.BasePopupView

abstract class PopupHolder {
    // Assigned by [setPopupView].
    private lateinit var popupView: BasePopupView

    /*
     * Hooks
     */
    open fun onCreate() = Unit
    open fun onShow() = Unit
    open fun onDismiss() = Unit
    abstract fun getLayoutId(): Int

    /*
     * Functions
     */
    fun setPopupView(popupView: BasePopupView) {
        this.popupView = popupView
    }

    fun dismiss() = popupView.dismiss()
    /**
     * Hands action to dismissWith, which dismisses the popup and runs the action once it has
     * closed.
     */
    fun setOnDismissAction(action: () -> Unit) {
        popupView.dismissWith(action)
    }
    fun show() = popupView.show()
    val contentView: View
        get() = popupView.popupImplView
    val isShowing: Boolean
        get() = popupView.isShow
    val isDismissing: Boolean
        get() = popupView.isShow
    fun destroy() = popupView.destroy()
}
