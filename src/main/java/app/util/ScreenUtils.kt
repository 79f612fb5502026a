/*
 * Screen width from the system display metrics, plus dp-to-px conversion.
 */
package app.util

object ScreenUtils {
    val screenWidth: Int get() = android.content.res.Resources.getSystem().displayMetrics.widthPixels

    fun dpToPx(dp: Int): Int = ui.dpToPx(dp)
}
