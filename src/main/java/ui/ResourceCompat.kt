package ui

import android.graphics.drawable.Drawable
import androidx.annotation.IntegerRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import i.h.a.c.b1
import i.h.a.c.i1
import i.h.a.c.q0
import i.h.a.c.s_2
import i.h.a.c.t_2

/**
 * 获取颜色。
 */
@Suppress("DEPRECATION")
@ColorInt
fun getColor(@ColorRes id: Int): Int = s_2.a(id)

/**
 * 获取像素大小。
 */
@Suppress("DEPRECATION")
fun getDimensionPixelOffset(@DimenRes id: Int): Int {
    // Any failure, including a missing id, yields 0. Callers cannot tell that apart from a real 0
    // value.
    return kotlin.runCatching {
        return@runCatching i1.a().resources.getDimensionPixelOffset(id)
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
        return@runCatching i1.a().resources.getDimensionPixelSize(id)
    }.getOrDefault(0)
}

/**
 * 获取像素大小。
 */
@Suppress("DEPRECATION")
fun getDimension(@DimenRes id: Int): Float {
    // Returns the raw float with no rounding, and 0F on failure.
    return kotlin.runCatching {
        return@runCatching i1.a().resources.getDimension(id)
    }.getOrDefault(0F)
}

/**
 * 获取图像。
 */
@Suppress("DEPRECATION")
fun getDrawable(@f.b.s_2 id: Int): Drawable {
    return q0.f(id)
}

/**
 * 尺寸单位转换。dp to px。
 */
fun dpToPx(dp: Float): Int {
    return t_2.w(dp)
}

/**
 * 尺寸单位转换。dp to px。
 */
fun Number.dp(): Int {
    return t_2.w(toFloat())
}

/**
 * 尺寸单位转换。sp to px。
 */
fun spToPx(sp: Float): Int {
    return t_2.W(sp)
}

/**
 * 尺寸单位转换。sp to px。
 */
fun Number.sp(): Int {
    return t_2.W(toFloat())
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
fun getInteger(@IntegerRes id: Int): Int = i1.a().resources.getInteger(id)

/**
 * 获取字符串资源。
 */
@Suppress("DEPRECATION")
fun getString(@StringRes id: Int): String {
    return b1.c(id)
}
