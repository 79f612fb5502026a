/*
 * Reports whether the screen is currently in landscape orientation, using the utility library's
 * screen check.
 */
package app.device

import com.blankj.utilcode.util.ScreenUtils

fun hasNotch(): Boolean {
    return ScreenUtils.isLandscape()
}
