package app.popup.core

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/** Builds an XPopup popup: anchored to a view, with or without the shaded background. */
object PopupDialogs {
    class Builder(context: Context) {
        private val builder = XPopup.Builder(context)

        fun anchor(view: View) = apply { builder.atView(view) }

        fun shadowBackground(shadow: Boolean) = apply { builder.hasShadowBg(shadow) }

        fun custom(popup: BasePopupView): BasePopupView = builder.asCustom(popup)
    }
}
