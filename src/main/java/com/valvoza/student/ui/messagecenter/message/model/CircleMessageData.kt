package com.valvoza.student.ui.messagecenter.message.model

/** A circle message row of the course message page. */
data class CircleMessageData(
    val msgType: String,
    val circleMessage: String,
    val detail: String,
    val shopName: String?,
    val logoUrl: String,
    val url: String
)
