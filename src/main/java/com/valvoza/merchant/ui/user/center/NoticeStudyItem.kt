package com.valvoza.merchant.ui.user.center

/** A study-reminder switch: [status] 1 on, 0 off; [onChange] asks for a status and hears the one in effect. */
class NoticeStudyItem(
    val title: String,
    val desc: String,
    var status: Int,
    val onChange: (Int, (Int) -> Unit) -> Unit
)
