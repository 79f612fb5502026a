package app.popup.listener

import i.a0.b.b.a

/**
 * This wraps action in a PopupListener whose only non-default callback is onDismiss.
 */
fun a.addOnDismissAction(action: () -> Unit) {
    U(object : PopupListener {
        override fun onDismiss() = action()
    })
}
