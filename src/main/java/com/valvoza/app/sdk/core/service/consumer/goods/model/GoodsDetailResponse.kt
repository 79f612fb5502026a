package com.valvoza.app.sdk.core.service.consumer.goods.model

import app.shop.net.ApiResponse

class GoodsDetailResponse : ApiResponse<Any>()
