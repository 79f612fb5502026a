package com.valvoza.base.verify

import com.valvoza.base.verify.umeng.UMVerify

/** One-click sign-in's number verification, on the Umeng verify SDK ([UMVerify]). */
object VerifyManager {
    private val sdk = UMVerify()

    suspend fun prefetch() = sdk.prefetch()

    suspend fun getPhoneInfo() = sdk.getPhoneInfo()

    suspend fun getAuthToken() = sdk.getAuthToken()

    suspend fun getSessionId() = sdk.getSessionId()
}
