/*
 * Runs a two-step phone number change: the current number is checked by SMS code, then a code is
 * sent to the new number and the change is submitted. A successful change-mode verifySmsCode
 * stores a token, and sendChangePhoneSmsCode sends nothing without one, so those calls must come
 * in that order. Results reach the UI through three LiveData: sendState for the current-number
 * steps, changeState for the new-number steps, and verifyState for the screen's stage. Each
 * network step first returns early with an error state when no network is connected, and otherwise
 * runs in viewModelScope.
 */
package com.valvoza.merchant.ui.account.phone.change.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import app.storage.AppContextHolder
import app.ext2.showToast
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.client.sdk.core.service.account.AccountApi
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.phone.change.model.ChangePhoneApi
import com.valvoza.merchant.ui.user.center.MergeEventHub
import com.blankj.utilcode.util.NetworkUtils
import org.json.JSONArray
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneChangePresenter : BasePresenter() {

    /**
     * Set only by verifySmsCode in change-phone mode, and read by sendChangePhoneSmsCode to
     * authorise the code sent to the new number.
     */
    private var token: String? = null

    private val _verifyState: MutableLiveData<VerifyState> = MutableLiveData()

    val verifyState: LiveData<VerifyState> get() = _verifyState

    /**
     * Starts from a default PhoneChangeState, so every later value!!.copy call finds a value.
     */
    private val _sendState: MutableLiveData<PhoneChangeState> =
        MutableLiveData(PhoneChangeState())

    val sendState: LiveData<PhoneChangeState> get() = _sendState

    /**
     * 更换手机号的状态，由 [sendChangePhoneSmsCode]、[changePhone] 更新
     */
    private val _changeState: MutableLiveData<PhoneChangeState> =
        MutableLiveData(PhoneChangeState())

    val changeState: LiveData<PhoneChangeState> get() = _changeState

    /**
     * 发送验证码
     */
    fun sendSmsCode(nationCode: String, phone: String) {
        // The offline check runs before any coroutine starts, and copy keeps every state field
        // other than the three it passes.
        if (!NetworkUtils.isConnected()) {
            _sendState.postValue(_sendState.value!!.copy(false, true, "当前无网络，请检查网络设置"))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                AccountApi.sendSmsCode(phone, nationCode)
                _sendState.postValue(_sendState.value!!.copy(false, false, "发送成功"))
            } catch (e: Throwable) {
                _sendState.postValue(_sendState.value!!.copy(false, true, e.message))
            }
        }
    }

    /**
     * 校验验证码
     *
     * @param fromChangePhone 为 true 时按更换手机号场景校验并保存 token，否则调用 [AccountApi] 的普通校验
     */
    fun verifySmsCode(
        nationCode: String,
        phone: String,
        smsCode: String,
        fromChangePhone: Boolean = true
    ) {
        // Both verification modes report here, including offline and failure, through sendState
        // and not verifyState.
        if (!NetworkUtils.isConnected()) {
            _sendState.postValue(_sendState.value!!.copy(false, true, "当前无网络，请检查网络设置"))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Plain verification leaves token unchanged, so a token from an earlier
                // change-mode verification is still used by sendChangePhoneSmsCode.
                if (!fromChangePhone) {
                    AccountApi.verifySmsCode(phone, smsCode, nationCode)
                } else {
                    val accountVerifyResult =
                        AccountApi.verifyChangePhoneCode(phone, smsCode, nationCode, "changePhone")
                    // A null result and a blank token both end here as "验证失败", and verifyState is
                    // not moved.
                    token = accountVerifyResult?.token
                    if (token.isNullOrBlank()) {
                        _sendState.postValue(_sendState.value!!.copy(false, true, "验证失败"))
                        return@launch
                    }
                }

                _sendState.postValue(_sendState.value!!.copy(false, true, "验证成功"))
                // After the result message is posted, the coroutine waits one second before
                // switching verifyState to CHANGING.
                delay(1000)
                _verifyState.postValue(VerifyState.CHANGING)
            } catch (e: Throwable) {
                _sendState.postValue(_sendState.value!!.copy(false, true, e.message))
            }
        }
    }

    /**
     * 更换手机号
     */
    fun changePhone(nationCode: String, newPhone: String, code: String) {
        if (!NetworkUtils.isConnected()) {
            _changeState.postValue(_changeState.value!!.copy(false, true, "当前无网络，请检查网络设置"))
            return
        }
        // Rejected locally without a request only when both number and nation code match the
        // stored account, so the same number under another nation code still goes through.
        if (newPhone == CharacterManager.phone && nationCode == CharacterManager.nationCode) {
            _changeState.postValue(_changeState.value!!.copy(false, true, "您当前已绑定该手机号"))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Every item from MergeEventHub.channel() is copied in order into a JSONArray that
                // is sent along with the change request.
                val eventBus = JSONArray()
                MergeEventHub.channel().forEach {
                    eventBus.put(it)
                }
                // A null answer is turned into ValvozaException(-1), so it ends in the catch block
                // with the message "更换失败" and no cache clearing.
                ChangePhoneApi.changePhone2(eventBus, nationCode, newPhone, code)
                    ?: throw ValvozaException(-1, "更换失败")
                _changeState.postValue(_changeState.value!!.copy(false, true, "更换成功"))
                delay(1000)
                // The account cache is cleared only after the success message and the one-second
                // wait.
                CharacterManager.clearCache()
            } catch (e: Throwable) {
                _changeState.postValue(_changeState.value!!.copy(false, true, e.message))
                // 错误码为 -2007 时，延迟 1 秒后清除账号缓存
                val code = (e as? BaseViewModel.Failure)?.let {
                    (it.error as? ValvozaException)?.code
                } ?: (e as? ValvozaException)?.code ?: -1
                // A Failure wrapping ValvozaException(-2007) and a bare ValvozaException(-2007)
                // both yield -2007. A Failure without a ValvozaException, or any other throwable,
                // yields -1 and leaves the cache alone.
                if (code == -2007) {
                    delay(1000)
                    CharacterManager.clearCache()
                }
            }
        }
    }

    /**
     * 更换手机验证码
     *
     * @param nationCode 国家区号
     * @param newPhone 新手机号
     */
    fun sendChangePhoneSmsCode(nationCode: String, newPhone: String) {
        if (!NetworkUtils.isConnected()) {
            _changeState.postValue(_changeState.value!!.copy(false, true, "当前无网络，请检查网络设置"))
            return
        }
        // Unlike changePhone, this case bypasses changeState: it hides the top activity's loading
        // indicator and shows a toast.
        if (newPhone == CharacterManager.phone && nationCode == CharacterManager.nationCode) {
            val topActivity = ActivityUtils.getTopActivity()
            topActivity?.hideLoading()
            showToast("您当前已绑定该手机号")
            return
        }

        // The coroutine runs on the main dispatcher, and results are still delivered with
        // postValue like the other methods.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // With a null or blank token, no request is made and changeState is left as it
                // was.
                if (!token.isNullOrBlank()) {
                    // The token saved by verifySmsCode authorises the code sent to the new number.
                    // A null answer sent no code: it fails as an error answer does.
                    ChangePhoneApi.sendChangePhoneSmsCode2(nationCode, newPhone, token!!)
                        ?: throw ValvozaException(-1, "发送失败")
                    _changeState.postValue(_changeState.value!!.copy(false, false, "发送成功"))
                }
            } catch (e: Throwable) {
                _changeState.postValue(_changeState.value!!.copy(false, true, e.message))
            }

        }
    }

    /**
     * Puts a fresh default PhoneChangeState in changeState, discarding the last message.
     */
    fun resetChangeState() {
        _changeState.postValue(PhoneChangeState())
    }

    /**
     * Maps a code to a screen stage. For example, -2010 or -2012 gives BUSSINESS, 2 gives
     * CHANGING, and 1 falls to UNKNOWN_ERROR.
     */
    fun postErrorState(code: Int) {
        when (code) {
            /** 校验验证码错误码 **/
            0 -> _verifyState.postValue(VerifyState.VERTIFY)
            /** 已更换手机号 */
            2 -> _verifyState.postValue(VerifyState.CHANGING)
            /** 商户相关错误码 **/
            -2012,
            -2010 -> {
                _verifyState.postValue(VerifyState.BUSSINESS)
            }
            else -> _verifyState.postValue(VerifyState.UNKNOWN_ERROR)
        }
    }

    /** 模拟校验：验证码为 111111 时视为成功 */
    private fun verifyCode(nationCode: String, phone: String, smsCode: String) {
        if (smsCode == "111111") {
            _sendState.postValue(_sendState.value!!.copy(false, true, "验证成功"))
            _verifyState.postValue(VerifyState.CHANGING)
        } else {
            _sendState.postValue(_sendState.value!!.copy(false, true, "MOCK：验证码错误，请填6个1"))
        }
    }

    /** 模拟更换：验证码为 111111 时视为成功 */
    private fun finishChange(nationCode: String, phone: String, smsCode: String) {
        if (smsCode == "111111") {
            _changeState.postValue(_changeState.value!!.copy(false, true, "更换成功"))
            CharacterManager.clearCache()
        } else {
            _changeState.postValue(_changeState.value!!.copy(false, true, "MOCK：验证码错误，请填6个1"))
        }
    }

    /** 模拟发送更换手机验证码，随机失败 */
    private fun mockSendChangeSms(nationCode: String, phone: String) {
        val randomInt = Random.nextInt(3)
        if (randomInt == 1) {
            _changeState.postValue(_changeState.value!!.copy(false, true, "MOCK模拟发生的异常"))
        } else {
            _changeState.postValue(_changeState.value!!.copy(false, false, "发送成功"))
        }
    }

    /** 模拟发送验证码，随机失败 */
    private fun mockSendSms(nationCode: String, phone: String) {
        val randomInt = Random.nextInt(3)
        if (randomInt == 1) {
            _sendState.postValue(_sendState.value!!.copy(false, true, "MOCK模拟发生的异常"))
        } else {
            _sendState.postValue(_sendState.value!!.copy(false, false, "发送成功"))
        }
    }

}
