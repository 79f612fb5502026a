/*
 * Checks a login device limit through the consumer account API and turns success or failure into a
 * LoginDeviceLimitModel. Each result is written to a storage table keyed by app id and current
 * consumer id. loadCached reads that entry back by parsing the stored JSON with Gson, and
 * clearCache empties the table.
 */
package com.valvoza.app.core.account.consumer.device

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.ConsumerServiceHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.storage.Storage
import com.valvoza.base.storage.table.StorageTableFactory
import app.json.gson
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.client.sdk.core.service.account.ConsumerAccountApi
import com.valvoza.client.sdk.core.service.account.LoginDeviceLimitResponse
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import kotlin.coroutines.cancellation.CancellationException

class LoginDeviceLimitSource {

    val cache by lazy {
        StorageTableFactory.create(Storage.default, "c_login_device_limit")
    }

    private val api by lazy {
        ConsumerAccountApi()
    }

    suspend fun checkLoginDeviceLimit(appId: String, koToken: String): LoginDeviceLimitModel? {
        var result: LoginDeviceLimitModel? = null
        runCatching {
            val response = api.checkLoginDeviceLimit(appId, koToken)
            result = LoginDeviceLimitModel(
                response.code,
                response.data
            )
            Logger.log("LoginDeviceLimitManager.check 成功: $result")
        }.onFailure {
            // Cancellation is rethrown so the coroutine stops instead of being stored as a failed
            // check.
            if (it is CancellationException) throw it
            Logger.log("LoginDeviceLimitManager.check 失败：${((it as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: it as? ValvozaException)?.code ?: -1}，${((it as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: it as? ValvozaException)?.errorMessage() ?: (it as? BaseViewModel.Failure)?.content ?: it.message ?: ""}")
            // The code comes from a ValvozaException, thrown directly or wrapped in a Failure,
            // else -1. The data falls back to the manager's cycle seconds and the given token, so
            // a model is stored either way.
            result = LoginDeviceLimitModel(
                code = ((it as? BaseViewModel.Failure)?.throwable as? ValvozaException ?: it as? ValvozaException)?.code ?: -1,
                loginDeviceLimitData = LoginDeviceLimitResponse.Data(
                    LoginDeviceLimitManager.getCycleSeconds(),
                    koToken
                )
            )
        }
        // A cycle time under 60 is raised to 60: 30 becomes 60, 90 stays, and null stays null.
        if (result?.loginDeviceLimitData?.cycleTime != null && (result?.loginDeviceLimitData?.cycleTime?:0) < 60) {
            result?.loginDeviceLimitData?.cycleTime = 60
        }
        // Runs on failure too, replacing the previous entry for this app and consumer.
        cache.put(cacheKey(appId), result)
        return result
    }

    fun clearCache() {
        cache.clear()
    }

    fun cacheKey(appId: String): String {
        // Joins app id and consumer id with '#', so app a1 and consumer 7 give a1#7.
        val key = "$appId#${ConsumerServiceHolder.consumerIdProvider.invoke()}"
        Logger.log("LoginDeviceLimitManager.cacheKey: $key")
        return key
    }

    fun loadCached(appId: String): LoginDeviceLimitModel? {
        val table = cache
        val key = cacheKey(appId)
        val preferences: SharedPreferences = table.preferences
        var value: Any? = null
        val json = preferences.getString(key, null)
        if (json != null) {
            try {
                // A parse error is only printed and leaves value null, so null is returned, as
                // when no entry exists.
                value = gson(true).fromJson<Any?>(json, LoginDeviceLimitModelTypeToken().type)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        val result = value as LoginDeviceLimitModel?
        Logger.log("LoginDeviceLimitManager.cached: $result")
        return result
    }

    class LoginDeviceLimitModelTypeToken : TypeToken<LoginDeviceLimitModel>()
}
