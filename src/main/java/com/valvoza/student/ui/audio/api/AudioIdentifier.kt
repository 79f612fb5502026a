package com.valvoza.student.ui.audio.api

data class AudioIdentifier(
    val appId: String,
    val contentAppId: String? = null,
    val resourceId: String,
    val parentId: String? = null,
    val topParentId: String? = null,
    val topParentType: Int? = null,
    val topParentImg: String? = null,
    val topParentTitle: String? = null,
) : java.io.Serializable
