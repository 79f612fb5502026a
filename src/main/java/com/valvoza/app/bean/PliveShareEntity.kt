package com.valvoza.app.bean

import java.io.Serializable

/** 直播分享信息：推流分享链接、标题、分享人昵称与封面。 */
data class PliveShareEntity(
    val push_share_link: String = "",
    val title: String = "",
    val wx_nickname: String = "",
    val img_url: String = "",
) : Serializable
