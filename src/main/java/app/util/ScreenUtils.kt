package app.util

object ScreenUtils {
    fun dpToPx(dp: Int): Int = ui.dpToPx(dp)
}
