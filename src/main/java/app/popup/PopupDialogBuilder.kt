package app.popup

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

/** Builds an XPopup popup attached under a view, with a listener of its showing and dismissing. */
class PopupDialogBuilder(context: Context) {
    private val builder = XPopup.Builder(context)
    private var binder: BasePopupView? = null

    fun setListener(listener: XPopupCallback) = apply { builder.setPopupCallback(listener) }

    fun attachTo(view: View) = apply { builder.atView(view) }

    fun setBinder(popup: BasePopupView) = apply { binder = popup }

    fun show(): BasePopupView = builder.asCustom(binder).show()
}
