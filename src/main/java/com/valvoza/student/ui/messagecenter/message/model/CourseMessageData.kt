package com.valvoza.student.ui.messagecenter.message.model

/** A course message row: live reminder, course update or recommendation ([courseType]); [status] is the course's resource type. */
data class CourseMessageData(
    val messageType: String,
    val courseName: String,
    val title: String,
    val coverUrl: String,
    val courseType: CourseMessageType,
    val status: Int,
    val logoUrl: String,
    val shopName: String,
    val url: String
)
