package com.valvoza.teacher.ui.galmenix.common.marketing

/** The three kinds of goods the room's marketing panel lists. */
enum class MarketingCouseType {
    RECOMMEND, COUPON, CARD
}
