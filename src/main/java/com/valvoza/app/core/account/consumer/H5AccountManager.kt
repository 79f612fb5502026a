/*
 * Caches H5 login data per appId in memory. getUserToken returns the cached entry unless told not
 * to; otherwise it fetches through ConsumerAccountApi and stores a non-null result, leaving any
 * old entry in place when the result is null. fetchUserInfo with refresh set to true skips the
 * cache, and each clear method empties the whole cache.
 */
package com.valvoza.app.core.account.consumer

import com.valvoza.client.sdk.core.service.account.ConsumerAccountApi
import com.valvoza.client.sdk.core.service.account.H5LoginResponse

/**
 * 店铺 H5 登录态（按 appId 缓存）
 */
object H5AccountManager {

    private val loginData = mutableMapOf<String, H5LoginResponse.Data>()

    fun getLoginData(appId: String): H5LoginResponse.Data? = loginData[appId]

    suspend fun refreshH5Token(appId: String): H5LoginResponse.Data? =
        ConsumerAccountApi().h5login(appId)?.also { loginData[appId] = it }

    suspend fun getUserToken(appId: String, useCache: Boolean = true): H5LoginResponse.Data? =
        (if (useCache) getLoginData(appId) else null) ?: refreshH5Token(appId)

    suspend fun fetchUserInfo(appId: String, refresh: Boolean = false) = getUserToken(appId, !refresh)

    fun clearLoginToken() = loginData.clear()

    fun clearCache() = loginData.clear()

    fun logout() = loginData.clear()

    fun clearAccount() = loginData.clear()
}
