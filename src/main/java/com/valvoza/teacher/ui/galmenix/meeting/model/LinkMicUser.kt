package com.valvoza.teacher.ui.galmenix.meeting.model

/** A student waiting to join the live (an application to link the mic). */
data class LinkMicUser(
    val userId: String,
    val avatar: String,
    val connectMode: Int,
    val name: String
)
