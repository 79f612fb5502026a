package com.valvoza.app.sdk.core.service.consumer.bigclass.widget.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 抢答结果: code 0 or 1 means the answer is taken */
class BigClassRobAnswerResponse : ApiResponse<BigClassRobAnswerResponse.Data>() {
    class Data(@SerializedName("code") val code: Int = -1)
}
