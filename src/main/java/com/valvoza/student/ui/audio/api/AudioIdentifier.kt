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
    /** What the audio page reads besides (its directory click sets playByDirectory; the other callers set none). */
    val contentBizType: Int? = null,
    val isDownloaded: Boolean? = null,
    val showSubscribe: Boolean? = null,
    val playByDirectory: Boolean? = null,
    val learnRecord: String? = null,
) : java.io.Serializable
