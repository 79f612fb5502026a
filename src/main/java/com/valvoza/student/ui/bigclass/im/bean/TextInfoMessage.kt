package com.valvoza.student.ui.bigclass.im.bean

/** The text of a message and who writes it. */
data class TextInfoMessage(
    val id: String = "",
    val userId: String = "",
    val nickname: String = "",
    val headImgUrl: String = "",
    val content: String = ""
)
