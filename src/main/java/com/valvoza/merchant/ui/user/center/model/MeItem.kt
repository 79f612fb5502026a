package com.valvoza.merchant.ui.user.center.model

import androidx.annotation.DrawableRes

/**
 * A row of the mine menu (UserCenterFragment1): icon, title, subtitle, whether the arrow and the
 * divider are hidden, and what a tap does. MeItemAdapter reads the same row under its own names.
 */
class MeItem {
    @DrawableRes
    var Icon: Int = 0
    var Title: String = ""
    var SubTitle: String = ""
    var arHidden: Boolean = true
    var divideHidden: Boolean = false
    var redDotHidden: Boolean = true
    var action: () -> Unit = {}

    val icon: Int @JvmName("iconOfRow") get() = Icon
    val type: String get() = Title
    val desc: String get() = SubTitle
    val middle: String get() = ""
    val showIcon: Boolean get() = Icon != 0
    val showArrow: Boolean get() = !arHidden
    val showLine: Boolean get() = !divideHidden
    val showMiddle: Boolean get() = false
    val showCutOffLine: Boolean get() = false
    val indentLine: Boolean get() = false
}
