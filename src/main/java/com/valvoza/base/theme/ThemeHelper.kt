package com.valvoza.base.theme

import com.blankj.utilcode.util.ConvertUtils

/** Theme lookups by resource id: colours and sizes in pixels. */
object ThemeHelper {
    fun getColor(id: Int): Int = ThemeColors.getColor(id)

    fun dpToPx(dp: Float): Int = ConvertUtils.dp2px(dp)

    fun dpToPx(dp: Int): Int = ConvertUtils.dp2px(dp.toFloat())
}
