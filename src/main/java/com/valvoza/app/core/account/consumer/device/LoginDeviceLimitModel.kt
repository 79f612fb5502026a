/*
 * Holds one login device limit check result: its status code and optional limit data.
 */
package com.valvoza.app.core.account.consumer.device

import androidx.annotation.Keep
import com.valvoza.client.sdk.core.service.account.LoginDeviceLimitResponse

@Keep
data class LoginDeviceLimitModel(
    // 返回状态码
    var code: Int = 0,
    var loginDeviceLimitData: LoginDeviceLimitResponse.Data? = null
)
