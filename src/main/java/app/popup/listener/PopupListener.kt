package app.popup.listener

import i.a0.b.e.i_2

/**
 * The no-op defaults let an implementer override just one callback, such as onDismiss.
 */
interface PopupListener : i_2 {
    override fun a() = Unit
    override fun b() = Unit
    override fun f() = false
    override fun c() = Unit
    override fun onDismiss() = Unit
}
