/*
 * Wraps the SDK login and logout calls, pairing each with its own success and failure LiveData.
 * Each method passes its pair and a work block to the inherited request helper, and the block's
 * return value is the success payload.
 */
package com.valvoza.manager.ui.merchant.college.presenter

import androidx.lifecycle.MutableLiveData
import app.account.UserInfoStore
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.merchant.sdk.core.service.sdklogin.XeSdkApi
import com.valvoza.shop.webcore.core.XEToken

class SdkLoginPresenter : BasePresenter() {

    val loginResult = MutableLiveData<Success<XEToken>>()
    val loginFailure = MutableLiveData<Failure>()

    val logoutResult = MutableLiveData<Success<Unit>>()
    val logoutFailure = MutableLiveData<Failure>()


    /**
     * 登录sdk
     */
    fun loginSdk(
        appId: String,
        clientId: String,
        userId: String = UserInfoStore.userInfo.b_user_id,
        phoneNum: String = UserInfoStore.userInfo.phone_name
    ) {
        // The userId and phoneNum defaults are read from UserInfoStore on every call, not once, so
        // they follow whichever user is stored at that moment.
        request(loginResult, loginFailure) {
            val result = XeSdkApi.loginSdk(
                appId = appId,
                clientId = clientId,
                userId = userId,
                phoneNum = phoneNum
            )
            // The !! throws when the API returns null or a null tokenKey, so the block ends with
            // an exception instead of producing a token.
            XEToken(result?.tokenKey!!, result.tokenValue)
        }
    }

    /**
     * 登出sdk
     */
    fun logoutSdk() {
        request(logoutResult, logoutFailure) {
            XeSdkApi.logoutSdk()
        }
    }
}
