package com.valvoza.teacher.ui.torvotra.im.bean

import androidx.annotation.Keep

/** A plain chat text of the room's group: its message id, where it was sent from (installation, group, live) and its text. */
@Keep
data class TextInfoMessage(
    var msgId: String = "",
    var installationId: String = "",
    var groupId: String = "",
    var liveId: String = "",
    var content: String = ""
)
