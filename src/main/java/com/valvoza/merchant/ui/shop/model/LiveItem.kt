package com.valvoza.merchant.ui.shop.model

/** A live in the shop's resource list; price is in hundredths, paymentType 1 hides the subscribe count. */
class LiveItem {
    var imgUrl = ""
    var title = ""
    var price = 0.0
    var paymentType = 0
    var viewCount = 0
    var subscribeCount = 0
    var learnCount = 0
}
