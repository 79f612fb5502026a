/*
 * Sets a drawable's bounds from the origin to w by h, square when h is omitted, and returns the
 * drawable for chaining.
 */
package app.drawable.util

import android.graphics.drawable.Drawable

fun Drawable.size(
    w: Int,
    h: Int = w,
): Drawable {
    setBounds(0, 0, w, h)
    return this
}
