package com.valvoza.base.tools.clipboard

import com.blankj.utilcode.util.ClipboardUtils

/** The app's copy to the system clipboard. */
object XEClipboard {
    fun copy(text: CharSequence?) = ClipboardUtils.copyText(text)
}
