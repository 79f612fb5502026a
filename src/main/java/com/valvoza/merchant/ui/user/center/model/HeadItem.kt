package com.valvoza.merchant.ui.user.center.model

/** The head row of the mine page: avatar, name, account, and whether it shows an arrow and a red dot. */
class HeadItem(
    val name: String = "",
    val account: String = "",
    val avatar: String = "",
    val showArrow: Boolean = true,
    val showRedDot: Boolean = false
)
