/*
 * Logs a business user in by SMS code, password or WeChat code, binds a phone or WeChat to the
 * account, and sends SMS codes, all through BusinessAccountApi. Each login or bind response goes
 * through saveUserInfo before success is reported, so callers can read the stored user right
 * after. Results reach callers in four ways: LiveData pairs filled by launchRequest, liveResult,
 * suspend functions that return a throwable or a value, and start/error/success callbacks run by
 * call. The code-sending methods turn the response into one Boolean, "registered".
 */
package com.valvoza.merchant.ui.account.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ext2.formatPhoneNum
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.account.business.UserInfo
import app.account.UserInfoStore
import com.valvoza.merchant.sdk.core.service.account.BusinessAccountApi
import com.valvoza.merchant.sdk.core.service.account.LoginResponse
import kotlinx.coroutines.launch

@Deprecated(message = "")
class BusinessLoginPresenter : BasePresenter() {

    /**
     * Fields missing from the response, or all fields when the response is null, become empty
     * strings. A null response therefore still stores a UserInfo.
     */
    private fun saveUserInfo(originData: LoginResponse.Data?) {
        val userInfo = UserInfo().apply {
            b_user_id = originData?.bUserId ?: ""
            token = originData?.token ?: ""
            phone_name = originData?.phoneName ?: ""
            headimgurl = originData?.headimgurl ?: ""
            wx_nick_name = originData?.wxNickName ?: ""
            union_id = originData?.unionId ?: ""
            wx_openid = originData?.wxOpenid ?: ""
            wx_headimgurl = originData?.wxHeadimgurl ?: ""
        }
        UserInfoStore.saveUserInfo(userInfo)
    }

    /**
     * Receives the Boolean built in sendMessageCode, which is whether the number counts as
     * registered.
     */
    val sendCodeSuccessLA = MutableLiveData<BaseViewModel.Success<Boolean>>()
    val sendCodeExceptionLA = MutableLiveData<BaseViewModel.Failure>()
    fun loginAccount(
        phone: String,
        code: String
    ) {
        // The phone and code are passed as given. checkPhone, getSmsCode and login run
        // formatPhoneNum on the number first.
        launchRequest(loginSuccessLA, loginExceptionLA, false) {
            BusinessAccountApi.loginWithPhone(phone, code, AppEnvironment.getAppId())
                .let { saveUserInfo(it) }
        }
    }

    /**
     * Makes the same password login as businessLoginAccountFromPswAsWait. The outcome comes back
     * in whatever liveResult builds, not as a throwable.
     */
    fun loginAccountFromPsw2(phone: String, password: String) =
        liveResult {
            BusinessAccountApi.loginWithPsw(phone, password)
                .let { saveUserInfo(it) }
        }


    val loginSuccessLA = MutableLiveData<BaseViewModel.Success<Unit>>()
    val loginExceptionLA = MutableLiveData<BaseViewModel.Failure>()

    val wechatLoginSuccessLA = MutableLiveData<BaseViewModel.Success<Unit>>()
    val wechatLoginExceptionLA = MutableLiveData<BaseViewModel.Failure>()
    fun loginWithWeChat(wxCode: String) {
        launchRequest(wechatLoginSuccessLA, wechatLoginExceptionLA, false) {
            BusinessAccountApi.loginWithWx(wxCode)
                .let { saveUserInfo(it) }
        }
    }

    // A missing response counts as registered
    fun sendMessageCode(phone: String, type: Int = 1) {
        launchRequest(sendCodeSuccessLA, sendCodeExceptionLA, false) {
            // A true or null registered flag gives true. Only an explicit false gives false.
            BusinessAccountApi
                .sendMessageCode(phone, type)
                ?.registered != false
        }
    }

    fun sendMessageCode2(phone: String, type: Int = 1) =
        liveResult {
            BusinessAccountApi
                .sendMessageCode(phone, type)
                ?.registered != false
        }

    /**
     * Any thrown failure also yields false here. A caller therefore cannot tell an unregistered
     * number from a failed request.
     */
    suspend fun sendMessageCode3(phone: String, type: Int = 1) =
        runCatching {
            BusinessAccountApi
                .sendMessageCode(phone, type)
                ?.registered != false
        }.getOrDefault(false)


    val bindWxSuccessLA = MutableLiveData<BaseViewModel.Success<Unit>>()
    val bindWxExceptionLA = MutableLiveData<BaseViewModel.Failure>()

    fun bindWeChat(phoneNum: String, wxCode: String) {
        launchRequest(bindWxSuccessLA, bindWxExceptionLA, false) {
            BusinessAccountApi.loginAndBindWX(
                phoneNum,
                wxCode,
                AppEnvironment.getAppId()
            ).let { saveUserInfo(it) }
        }
    }

    val bindPhoneSuccessLA = MutableLiveData<BaseViewModel.Success<Unit>>()
    val bindPhoneExceptionLA = MutableLiveData<BaseViewModel.Failure>()

    fun businessBindPhone(
        phoneNum: String,
        smsCode: String,
        wxInfo: String
    ) {
        // wxInfo is forwarded unchanged along with the app id, and the resulting login is saved
        // like any other.
        launchRequest(bindPhoneSuccessLA, bindPhoneExceptionLA, false) {
            BusinessAccountApi.loginAndBindPhone(
                phoneNum,
                smsCode,
                wxInfo,
                AppEnvironment.getAppId()
            ).let { saveUserInfo(it) }
        }
    }

    // Returns the failure, or null on success
    suspend fun businessBindPhoneAsWait(
        phoneNum: String,
        smsCode: String,
        wxInfo: String
    ) = runCatching {
        BusinessAccountApi.loginAndBindPhone(
            phoneNum,
            smsCode,
            wxInfo,
            AppEnvironment.getAppId()
        ).let { saveUserInfo(it) }
    }.exceptionOrNull()

    /**
     * If loginWithPhone succeeds, the user info is saved and null is returned. If it throws,
     * saving is skipped and that exception is returned.
     */
    suspend fun businessLoginAccountAsWait(
        phone: String,
        code: String
    ) = runCatching {
        BusinessAccountApi.loginWithPhone(phone, code, AppEnvironment.getAppId())
            .let { saveUserInfo(it) }
    }.exceptionOrNull()

    suspend fun businessLoginAccountFromPswAsWait(phone: String, password: String) =
        runCatching {
            BusinessAccountApi.loginWithPsw(phone, password)
                .let { saveUserInfo(it) }
        }.exceptionOrNull()

    /**
     * The user info is saved only when loginWithWx returns without throwing. The method returns
     * null on success and the throwable otherwise.
     */
    suspend fun businessLoginWithWeChat(wxCode: String) = runCatching {
        BusinessAccountApi.loginWithWx(wxCode)
            .let { saveUserInfo(it) }
    }.exceptionOrNull()
    /** Runs [block] after [start], then hands its value to [success] or its failure to [error]. */
    private fun <T> call(start: () -> Unit, error: (Throwable) -> Unit, success: (T) -> Unit, block: suspend () -> T) {
        // start runs on the caller's thread before the coroutine is launched, so a loading state
        // is set before any callback can fire.
        start()
        // The coroutine is tied to viewModelScope, so it stops with the presenter. fold sends the
        // block's value to success and any throwable to error, and exactly one of them runs per
        // completed call.
        viewModelScope.launch { runCatching { block() }.fold(success, error) }
    }

    /** Sends the login code to [phone] (spaces allowed); [success] gets whether the number is registered. */
    fun checkPhone(phone: String, start: () -> Unit, error: (Throwable) -> Unit, success: (Boolean) -> Unit) =
        call(start, error, success) { BusinessAccountApi.sendMessageCode(formatPhoneNum(phone), 1)?.registered != false }

    /** Sends the code to [phone] (spaces allowed). */
    fun getSmsCode(phone: String, start: () -> Unit, error: (Throwable) -> Unit, success: (Unit) -> Unit) =
        call(start, error, success) { BusinessAccountApi.sendMessageCode(formatPhoneNum(phone), 1); Unit }

    /** Password login; the user info is saved before [success]. [wxInfo] is not used by this login. */
    fun login(account: String, code: String, wxInfo: String?, start: () -> Unit, error: (Throwable) -> Unit, success: (Unit) -> Unit) =
        call(start, error, success) { saveUserInfo(BusinessAccountApi.loginWithPsw(formatPhoneNum(account), code)) }
}
