/*
 * Adapts a Kotlin callback to PopupWindow dismissal, calling it on every dismiss.
 */
package shop.dismiss

import android.widget.PopupWindow

class DismissListener(
    private val callback: () -> Unit,
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        this.callback()
    }
}
