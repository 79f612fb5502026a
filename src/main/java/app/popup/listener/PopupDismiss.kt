/*
 * Registers a callback on an XPopup builder that reacts only to dismissal, with the other events
 * left to PopupListener's no-op defaults.
 */
package app.popup.listener

import com.lxj.xpopup.XPopup

fun XPopup.Builder.addOnDismissAction(action: () -> Unit) {
    setPopupCallback(object : PopupListener {
        override fun onDismiss() = action()
    })
}
