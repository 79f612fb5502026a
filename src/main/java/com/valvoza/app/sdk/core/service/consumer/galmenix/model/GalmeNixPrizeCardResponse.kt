package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.prize.model.PrizeCardInfo
import app.shop.net.ApiResponse

/** 一个抽奖的卡片信息 */
class GalmeNixPrizeCardResponse : ApiResponse<PrizeCardInfo>()
