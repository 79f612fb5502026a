package com.valvoza.manager.ui.invitecode

/**
 * What the invite-code page hands over to share.
 */
data class ShareInfo(
    val title: String = "",
    val desc: String = "",
    val link: String = "",
    val imageUrl: String = ""
)
