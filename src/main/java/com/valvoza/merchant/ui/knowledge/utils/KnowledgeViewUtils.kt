/*
 * Gives the course screens shorthands: all three style methods apply the same applyTextStyle
 * extension, and showToast shows the message without using the view.
 */
package com.valvoza.merchant.ui.knowledge.utils

import android.view.View
import android.widget.TextView
import app.ext2.applyTextStyle
import app.ext2.toast

/** The course screens' text styles and toasts. */
object KnowledgeViewUtils {
    fun styleTitle(view: TextView) = view.applyTextStyle()

    fun styleItem(view: TextView) = view.applyTextStyle()

    fun applyTextStyle(view: TextView) = view.applyTextStyle()

    fun showToast(view: View, message: String) = toast(message)
}
