/*
 * Supplies no-op defaults for the XPopupCallback methods declared here so implementers override
 * only what they need; onBackPressed returns false by default.
 */
package app.popup.listener

import com.lxj.xpopup.interfaces.XPopupCallback

interface PopupListener : XPopupCallback {
    override fun beforeShow() = Unit
    override fun onShow() = Unit
    override fun onBackPressed() = false
    override fun onCreated() = Unit
    override fun onDismiss() = Unit
}
