package com.valvoza.manager.ui.coupon

/**
 * What the coupon page hands over to share.
 */
data class ShareInfo(
    val title: String = "",
    val description: String = "",
    val link: String = "",
    val thumbUrl: String = ""
)
