package ui

import android.graphics.drawable.Drawable
import androidx.annotation.IntegerRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils

/**
 * 获取颜色。
 */
@Suppress("DEPRECATION")
@ColorInt
fun getColor(@ColorRes id: Int): Int = ColorUtils.getColor(id)

/**
 * 获取像素大小。
 */
@Suppress("DEPRECATION")
fun getDimensionPixelOffset(@DimenRes id: Int): Int {
    // Any failure, including a missing id, yields 0. Callers cannot tell that apart from a real 0
    // value.
    return kotlin.runCatching {
        return@runCatching Utils.getApp().resources.getDimensionPixelOffset(id)
    }.getOrDefault(0)
}

/**
 * 获取像素大小。
 */
@Suppress("DEPRECATION")
fun getDimensionPixelSize(@DimenRes id: Int): Int {
    // Same 0 fallback. Unlike the offset variant, this rounds and keeps any nonzero size at least
    // 1 px.
    return kotlin.runCatching {
        return@runCatching Utils.getApp().resources.getDimensionPixelSize(id)
    }.getOrDefault(0)
}

/**
 * 获取像素大小。
 */
@Suppress("DEPRECATION")
fun getDimension(@DimenRes id: Int): Float {
    // Returns the raw float with no rounding, and 0F on failure.
    return kotlin.runCatching {
        return@runCatching Utils.getApp().resources.getDimension(id)
    }.getOrDefault(0F)
}

/**
 * 获取图像。
 */
@Suppress("DEPRECATION")
fun getDrawable(@androidx.annotation.DrawableRes id: Int): Drawable {
    return ResourceUtils.getDrawable(id)
}

/**
 * 尺寸单位转换。dp to px。
 */
fun dpToPx(dp: Float): Int {
    return ConvertUtils.dp2px(dp)
}

/**
 * 尺寸单位转换。dp to px。
 */
fun Number.dp(): Int {
    return ConvertUtils.dp2px(toFloat())
}

/**
 * 尺寸单位转换。sp to px。
 */
fun spToPx(sp: Float): Int {
    return ConvertUtils.sp2px(sp)
}

/**
 * 尺寸单位转换。sp to px。
 */
fun Number.sp(): Int {
    return ConvertUtils.sp2px(toFloat())
}

/**
 * Returns the integer associated with a particular resource ID.
 *
 * @param id the resource identifier to load
 *
 * @return Returns the integer value contained in the resource.
 *
 * @throws NotFoundException Throws NotFoundException if the given ID does not exist.
 */
fun getInteger(@IntegerRes id: Int): Int = Utils.getApp().resources.getInteger(id)

/**
 * 获取字符串资源。
 */
@Suppress("DEPRECATION")
fun getString(@StringRes id: Int): String {
    return StringUtils.getString(id)
}
