/*
 * Mutable dialog options; isLandscape starts as hasNotch()'s result, shadow off.
 */
package galmenix.dialog

import app.device.hasNotch

data class GalmeNixDialogConfig(
    var isLandscape: Boolean? = hasNotch(),
    var isDark: Boolean = true,
    var showShadowBg: Boolean = false,
)
