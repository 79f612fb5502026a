package com.valvoza.manager.ui.live.model

/** A live's summary on its detail: the audience counts and the sales, zero where the server gave none. */
class LiveRoughInfo {
    var viewCount = 0
    var likeCount = 0
    var commentCount = 0
    var shareCount = 0
    var peopleCount = 0
    var productCount = 0
    var orderCount = 0
    var totalSales = ""
    var refundCount = 0
}
