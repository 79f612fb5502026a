/*
 * Shows a custom XPopup dialog anchored below a given view and capped at 320dp tall, and forwards
 * its show and dismiss events to the caller's lambdas through DialogCallback.
 */
package app.raldanix.popup

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.lang.ref.WeakReference
import ui.dpFloatToPx

object PopupShower {
    fun showBottomPopup(
        target: View,
        onDialogShow: () -> Unit,
        onDialogDismiss: () -> Unit,
        dialog: BasePopupView,
    ) {
        val view = WeakReference(target).get()
        XPopup.Builder(view?.context)
            .atView(view)
            .popupPosition(PopupPosition.Bottom)
            .maxHeight(320f.dpFloatToPx())
            .setPopupCallback(DialogCallback(onDialogDismiss, onDialogShow))
            .asCustom(dialog)
            .show()
    }


    class DialogCallback(
        private val onDialogDismiss: () -> Unit,
        private val onDialogShow: () -> Unit
    ) : SimpleCallback() {
        // 弹窗显示时回调
        override fun onShow() {
            onDialogShow.invoke()
        }

        override fun onDismiss() {
            onDialogDismiss.invoke()
        }

    }

}
