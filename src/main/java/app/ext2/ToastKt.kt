package app.ext2

import android.widget.Toast
import ui.context

fun toastText(text: CharSequence?, long: Boolean = false) {
    Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

fun CharSequence?.toastText() = toastText(this)

fun toast(text: CharSequence?) = toastText(text)

fun CharSequence?.toast() = toastText(this)

fun showToast(text: CharSequence?) = toastText(text)

fun CharSequence?.showToast() = toastText(this)

fun longToast(text: CharSequence?) = toastText(text, true)

fun CharSequence?.longToast() = toastText(this, true)

fun showLongToast(text: CharSequence?) = toastText(text, true)
