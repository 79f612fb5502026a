/*
 * Models a server response, through ApiResponse, whose payload is a list of URL strings.
 */
package com.valvoza.merchant.sdk.core.service.h5

import androidx.annotation.Keep
import com.valvoza.merchant.sdk.core.service.net.ApiResponse

class InterceptorResponse : ApiResponse<InterceptorResponse.Data>() {

    @Keep
    data class Data(val urls: List<String>)
}
