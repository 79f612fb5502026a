package com.valvoza.student.ui.audio.api

data class AudioItem(
    val id: AudioIdentifier,
    val title: String? = null,
    val subtitle: String? = null,
    val parentTitle: String? = null,
    val coverUrl: String? = null,
    val audioUrl: String = ""
) : java.io.Serializable

/** The course id of a playlist item. */
fun audioResourceId(item: AudioItem) = item.id.resourceId
