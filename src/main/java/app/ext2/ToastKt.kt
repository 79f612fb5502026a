/*
 * Every helper here ends in toastText, which posts the toast to the main thread through
 * ThreadUtils, so background callers may use it. The many names differ only in duration (short
 * unless "long" is in the name) and in whether the text is an argument or the receiver.
 */
package app.ext2

import android.widget.Toast
import com.blankj.utilcode.util.ThreadUtils
import ui.context

@JvmName("toastTextOf")
fun toastText(text: CharSequence?, long: Boolean = false) {
    // Callers toast from background work too; a toast is made on the main thread.
    ThreadUtils.runOnUiThread { Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() }
}

fun CharSequence?.toastText() = toastText(this)

/**
 * JvmName keeps this top-level form apart from the extension of the same name, which compiles to
 * the same JVM signature.
 */
@JvmName("toastOf")
fun toast(text: CharSequence?) = toastText(text)

fun CharSequence?.toast() = toastText(this)

@JvmName("showToastOf")
fun showToast(text: CharSequence?) = toastText(text)

fun CharSequence?.showToast() = toastText(this)

@JvmName("longToastOf")
fun longToast(text: CharSequence?) = toastText(text, true)

fun CharSequence?.longToast() = toastText(this, true)

fun showLongToast(text: CharSequence?) = toastText(text, true)

fun android.content.Context.toastContext(@androidx.annotation.StringRes id: Int, long: Boolean = false) =
    toastText(getString(id), long)

fun showTip(text: CharSequence?) = toastText(text)
