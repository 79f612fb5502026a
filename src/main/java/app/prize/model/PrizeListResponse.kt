package app.prize.model

import app.shop.net.ApiResponse

/**
 * 奖品列表响应
 */
class PrizeListResponse : ApiResponse<List<PrizeItem>>()
