package app.util

import app.ext2.toastText

/** A short toast; the toast family's home is app.ext2.ToastKt. */
object ToastHelper {
    fun show(text: CharSequence?) = toastText(text)
}
