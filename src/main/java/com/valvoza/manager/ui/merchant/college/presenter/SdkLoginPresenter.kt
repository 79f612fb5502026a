package com.valvoza.manager.ui.merchant.college.presenter

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel.Failure
import com.valvoza.base.ui.base.BaseViewModel.Success
import com.valvoza.merchant.core.account.business.AccountManager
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
        userId: String = AccountManager.getUserInfo().b_user_id,
        phoneNum: String = AccountManager.getUserInfo().phone_name
    ) {
        // When userId and phoneNum are omitted, they are read from AccountManager on every call,
        // so each login uses whatever account info it holds at that moment.
        invoke(loginResult, loginFailure, isSuccessTip = false) {
            val result = XeSdkApi.login(
                appId = appId,
                clientId = clientId,
                bUserId = userId,
                phoneNum = phoneNum
            )
            // A null result or a null tokenKey throws NullPointerException here, so no token is
            // built without a key.
            XEToken(result?.tokenKey!!, result.tokenValue)
        }
    }

    /**
     * 登出sdk
     */
    fun logoutSdk() {
        invoke(logoutResult, logoutFailure, isSuccessTip = false) {
            XeSdkApi.logout()
        }
    }
}
