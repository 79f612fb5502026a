package com.valvoza.app.sdk.ui.fonts

import android.graphics.Typeface
import android.widget.TextView

/** Sets the font from the app's assets; a font the assets lack leaves the text in its current typeface. */
fun TextView.setFont(font: XEFont) {
    runCatching { Typeface.createFromAsset(context.assets, font.getFileName()) }.getOrNull()?.let { typeface = it }
}
