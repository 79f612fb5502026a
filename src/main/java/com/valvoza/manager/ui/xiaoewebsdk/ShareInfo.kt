package com.valvoza.manager.ui.xiaoewebsdk

/**
 * What the page hands over to share: a link, or a poster image.
 */
data class ShareInfo(
    val title: String = "",
    val subtitle: String = "",
    val link: String = "",
    val imageUrl: String = ""
)
