/*
 * Declares the contract for a phone-number verification SDK. It is set up through init with the
 * application, a debug flag and a JSON config. The suspend calls then prefetch and return an auth
 * token, masked phone info and a session id.
 */
package com.valvoza.base.verify

import android.app.Application
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

interface XEVerifySdk {
    fun init(application: Application, isDebug: Boolean, config: JSONObject)

    suspend fun prefetch()

    suspend fun getAuthToken(): String?

    /** 获取手机号信息 */
    suspend fun getPhoneInfo(): PhoneInfo

    /**
     * Nullable like getAuthToken, so callers must handle a missing value.
     */
    suspend fun getSessionId(): String?

    @Parcelize
    data class PhoneInfo(
            val phoneNumberWithMask: String,
            val carrier: String?
    ) : Parcelable
}
