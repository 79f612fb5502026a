/*
 * A menu row's title, icon, divider flags and mutable badge text and content. actionCode receives
 * the row itself.
 */
package com.valvoza.merchant.ui.user.center.adapter

data class MineMenuItem(
    val title: String,
    val iconRes: Int,
    val showTopLine: Boolean,
    val showBotLine: Boolean,
    var showRedDot: Boolean = false,
    var content: String = "",
    val subTitle: String = "",
    val reportSubTitle: Boolean = false,
    val actionCode: (MineMenuItem) -> Unit
)
