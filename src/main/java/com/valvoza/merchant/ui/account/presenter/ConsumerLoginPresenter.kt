/*
 * Exchanges a WeChat authorization code for a consumer login and stores the result as the local
 * account. loginByWeChat makes the call inside requestLiveData, then saveAccountInfo checks the
 * response and passes an AccountInfo plus the character value to AccountManager.
 */
package com.valvoza.merchant.ui.account.presenter

import androidx.lifecycle.LiveData
import app.account.store.AccountManager
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.client.sdk.core.service.account.ConsumerAccountApi
import com.valvoza.client.sdk.core.service.account.ConsumerLoginResponse
import com.valvoza.merchant.core.account.consumer.AccountInfo

@Deprecated("")
class ConsumerLoginPresenter : BasePresenter() {

    /**
     * The client is built only when the api getter is first read, which happens inside the request
     * block.
     */
    private val apiLazy: Lazy<ConsumerAccountApi> = lazy { ConsumerAccountApi() }

    fun loginByWeChat(wxCode: String, character: Int = 3): LiveData<Result<Unit>> = requestLiveData {
        val loginData = api.loginWithWx(wxCode)
        saveAccountInfo(loginData, character)
    }

    // =================================================================
    // accessory
    // =================================================================

    private fun saveAccountInfo(data: ConsumerLoginResponse.Data?, character: Int) {
        // If any of these four values is missing, error throws IllegalStateException and nothing
        // is saved; the fields below are optional and fall back to "" or, for gender, -1.
        data ?: error("无用户信息")
        val userInfo = data.userInfo ?: error("无用户信息")
        val unionID = userInfo.unionId ?: error("无法获取用户ID")
        val apiToken = data.apiToken ?: error("无法认证用户")

        val nickname = userInfo.nickname ?: ""
        val headUrl = userInfo.avatar ?: ""
        val gender = userInfo.gender ?: -1
        val country = userInfo.country ?: ""
        val province = userInfo.province ?: ""
        val city = userInfo.city ?: ""
        val lang = userInfo.lang ?: ""

        // The union ID fills both unionId and userId.
        val info = AccountInfo(
            unionId = unionID, userId = unionID, nickname = nickname, avatar = headUrl,
            sex = gender, country = country, province = province,
            city = city, language = lang, token = apiToken
        )

        AccountManager.saveAccountInfoAndCharacter(info, character)

    }

    // =================================================================
    // Api Property
    // =================================================================

    private val api: ConsumerAccountApi get() = apiLazy.value
}
