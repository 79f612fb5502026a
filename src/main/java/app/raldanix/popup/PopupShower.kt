package app.raldanix.popup

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import i.a0.b.b
import i.a0.b.e.h_2
import java.lang.ref.WeakReference
import ui.dpFloatToPx

object PopupShower {
    /**
     * Shows the dialog against target from the bottom, using a value of 320dp converted to pixels.
     */
    fun showBottomPopup(
        target: View,
        onDialogShow: () -> Unit,
        onDialogDismiss: () -> Unit,
        dialog: BasePopupView,
    ) {
        val view = WeakReference(target).get()
        b.a(view?.context)
            .z(view)
            .S(PopupPosition.Bottom)
            .M(320f.dpFloatToPx)
            .U(DialogCallback(onDialogDismiss, onDialogShow))
            .o(dialog)
            .H()
    }


    /**
     * The constructor takes dismiss before show, the reverse of the order in showBottomPopup.
     */
    class DialogCallback(
        private val onDialogDismiss: () -> Unit,
        private val onDialogShow: () -> Unit
    ) : h_2() {
        // 弹窗显示时回调
        override fun b() {
            onDialogShow.invoke()
        }

        /**
         * Runs the caller's dismiss lambda.
         */
        override fun onDismiss() {
            onDialogDismiss.invoke()
        }

    }

}
