/*
 * Models a response whose data payload, filled by Gson from the can_create and can_create_num
 * keys, carries a flag and an integer.
 */
package com.valvoza.merchant.sdk.core.service.shop

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

@Keep
class CanCreateRespons : ApiResponse<CanCreateRespons.Data>() {

  @Keep
  data class Data(
    @SerializedName("can_create")
    val canCreate: Boolean? = false,

    @SerializedName("can_create_num")
    val canCreateNum: Int? = 0

  )

}
