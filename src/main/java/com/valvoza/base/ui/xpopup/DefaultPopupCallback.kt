package com.valvoza.base.ui.xpopup

import com.lxj.xpopup.interfaces.XPopupCallback

/** A popup callback whose every step does nothing unless overridden; back presses close the popup. */
interface DefaultPopupCallback : XPopupCallback {
    override fun onCreated() {}

    override fun beforeShow() {}

    override fun onShow() {}

    override fun onDismiss() {}

    override fun onBackPressed() = false
}
