package com.valvoza.app.sdk.core.service.consumer.fsize.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** 文件盒子汇总：how much of the lecturer's space the courseware takes. */
class FileBoxResp : ApiResponse<FileBoxResp.Data>() {
    data class Data(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("used_size") val usedSize: Double = 0.0,
        @SerializedName("total_size") val totalSize: Double = 0.0
    )
}
