/*
 * Models the reply to claiming a packet. data carries only the amount, which is null when the
 * server omits it.
 */
package com.valvoza.app.sdk.core.service.consumer.galmenix.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * 领取红包的结果，money 以分计
 */
class GalmeNixRedpackRevResponse : ApiResponse<GalmeNixRedpackRevResponse.Data>() {
    data class Data(@SerializedName("money") val money: Int? = null)
}
