package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.prize.model.PrizeItem
import app.shop.net.ApiResponse

/** 直播间的抽奖活动列表 */
class GalmeNixPrizeResponse : ApiResponse<List<PrizeItem>>()
