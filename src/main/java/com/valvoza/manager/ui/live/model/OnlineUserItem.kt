package com.valvoza.manager.ui.live.model

/** A viewer of the live: the name, the time of entering (milliseconds) and that time as shown. */
class OnlineUserItem {
    var enterTimeRaw = 0L
    var userName = ""
    var displayTime = ""
}
