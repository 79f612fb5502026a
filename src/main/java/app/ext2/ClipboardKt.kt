package app.ext2

import com.blankj.utilcode.util.ClipboardUtils

/** Puts the text on the clipboard; null puts nothing. */
fun String?.copyText() {
    this ?: return
    ClipboardUtils.copyText(this)
}
