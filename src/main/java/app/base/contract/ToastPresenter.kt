/*
 * Default toast methods that delegate to app.ext2 extensions. The Res variants first resolve the
 * text with string(id).
 */
package app.base.contract

import androidx.annotation.StringRes
import app.ext2.longToast
import app.ext2.toastText
import app.ext2.string

interface ToastPresenter {

    fun showShortToast(message: CharSequence): Unit = message.toastText()

    fun showLongToast(message: CharSequence): Unit = message.longToast()

    fun showShortToastRes(@StringRes id: Int): Unit = string(id).toastText()

    fun showLongToastRes(@StringRes id: Int): Unit = string(id).longToast()

}
