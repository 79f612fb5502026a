package app.lib.base.ui.widget.popup

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/** What a popup shows, made for the context it opens in. */
interface PopupContent {
    fun createPopup(context: Context): BasePopupView
}

fun showPopup(context: Context, dismissOnTouchOutside: Boolean, content: PopupContent): BasePopupView =
    XPopup.Builder(context).dismissOnTouchOutside(dismissOnTouchOutside).asCustom(content.createPopup(context)).show()
