package app.util

import com.blankj.utilcode.util.SizeUtils

object ScreenUtils {
    fun dpToPx(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())
}
