package com.valvoza.manager.ui.live.model

/** What the share sheet shows of a live and its shop. */
class LiveInfo {
    var aliveId: String = ""
    var startTime: String = ""
    var title: String = ""
    var coverImage: String = ""
    var shopName: String = ""
    var shopIcon: String = ""
    var desc: String = ""
    var shareUrl: String = ""
}
