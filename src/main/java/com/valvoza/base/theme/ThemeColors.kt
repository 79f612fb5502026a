/*
 * Reads colours, strings, drawables and integers from the application's resources, so callers need
 * no Context. ThemeHelper adds dp-to-pixel conversion on top of the utility library's dp2px.
 */
package com.valvoza.base.theme

import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** The app's colours and texts, read from its resources. */
object ThemeColors {
    fun getColor(id: Int) = ContextCompat.getColor(Utils.getApp(), id)

    fun color(id: Int) = getColor(id)

    fun getString(id: Int): String = Utils.getApp().getString(id)

    /**
     * May return null, as ContextCompat.getDrawable can.
     */
    fun getDrawable(id: Int) = ContextCompat.getDrawable(Utils.getApp(), id)

    fun getInteger(id: Int): Int = Utils.getApp().resources.getInteger(id)
}

object ThemeHelper {
    fun getThemeColor(id: Int) = ThemeColors.getColor(id)

    fun getColor(id: Int) = ThemeColors.getColor(id)

    fun getString(id: Int) = ThemeColors.getString(id)

    fun dpToPx(dp: Float): Int = com.blankj.utilcode.util.ConvertUtils.dp2px(dp)

    fun dpToPx(dp: Int): Int = com.blankj.utilcode.util.ConvertUtils.dp2px(dp.toFloat())

    /**
     * Any Number becomes a Float first, so 2 and 1.5 dp go through the same conversion.
     */
    fun dp2px(dp: Number): Int = dpToPx(dp.toFloat())
}

fun getThemeString(id: Int) = ThemeColors.getString(id)
