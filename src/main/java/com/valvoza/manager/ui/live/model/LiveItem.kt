package com.valvoza.manager.ui.live.model

/**
 * One live of the management list.
 * mode: 0 voice, 1 recorded, 2 video (orientation 0 landscape, 1 portrait), 3 ppt;
 * liveStatus: 0 not started, 1 live, 2 ended; actionState while live: 1 stop, 2 enter;
 * shelfStatus: 0 on shelf, 1 off shelf, other pending.
 */
class LiveItem(
    var aliveId: String = "",
    var title: String = "",
    var coverUrl: String = "",
    var mode: Int = 0,
    var orientation: Int = 0,
    var liveMode: Int = 0,
    var liveType: Int = 0,
    var liveVersion: Int = 0,
    var liveStatus: Int = 0,
    var actionState: Int = 0,
    var shelfStatus: Int = 0,
    var subscribeCount: Int = 0,
    var rewardAmount: Double = 0.0,
    var price: Int = 0,
    var startTime: String = "",
    var createTime: String = "",
    var liveDuration: Int = 0,
    var shareUrl: String = "",
    /** 1 when the start time has passed. */
    var overdueFlag: Int = 0
)
