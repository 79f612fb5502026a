/*
 * Wraps the Umeng one-tap verification helper behind the XEVerifySdk interface, turning its
 * callback listeners into suspending calls. init stores the debug flag and hands the configured
 * secret to the helper. prefetch, getAuthToken and getPhoneInfo each suspend until one listener
 * callback resumes the coroutine with a value or an exception. The helper is built lazily from the
 * application context in AppContextHolder, and debugMode decides whether some callback payloads
 * are logged.
 */
package com.valvoza.base.verify.umeng

import android.app.Application
import android.content.Context
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMOnLoginPhoneListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMLoginPhoneInfo
import app.storage.AppContextHolder
import com.valvoza.base.log.Logger
import com.valvoza.base.verify.XEVerifySdk
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.Locale

/**
 * 友盟认证的 SDK 实现。
 */
internal class UMVerify : XEVerifySdk {

    /**
     * Set by init; when false, some callback payloads go unlogged, while the prefetch success and
     * token failure are logged regardless.
     */
    private var debugMode = false

    /**
     * Created on first access, so AppContextHolder.context must already be set when any method
     * first touches the helper.
     */
    private val helper by lazy { UMVerifyHelper.getInstance(appContext) }
    private val appContext: Context get() = AppContextHolder.context.applicationContext

    override fun init(app: Application, debug: Boolean, configs: JSONObject) {
        debugMode = debug

        // 友盟秘钥
        val umengVerifySecret = configs.optString("umengVerifySecret")
        // optString gives an empty string for a missing key, so an absent or blank secret returns
        // here and leaves the helper unconfigured, though the debug flag is already stored.
        if (umengVerifySecret.isNullOrBlank()) return

        // 设置友盟秘钥
        helper.setAuthSDKInfo(umengVerifySecret)
    }

    /**
     * 检查网络环境是否支持一键登录。
     */
    override suspend fun prefetch() {
        // Resumes with Unit on success; a failure raises a RuntimeException whose message is the
        // raw failure text from the helper.
        suspendCancellableCoroutine { continuation ->
            helper.checkEnvAvailable(2, object : UMTokenResultListener {
                override fun onTokenSuccess(ret: String?) {
                    Logger.i("checkEnvAvailable.success: $ret", "XEVerify")
                    continuation.resume(Unit)
                }

                override fun onTokenFailed(ret: String?) {
                    if (debugMode) {
                        Logger.i("checkEnvAvailable.failed: $ret", "XEVerify")
                    }
                    continuation.resumeWithException(RuntimeException(ret))
                }
            })
        }
    }

    /**
     * 获取一键登录 Token。
     */
    override suspend fun getAuthToken(): String {
        // The success payload is parsed as JSON and its token field becomes the result; any
        // failure resumes the coroutine with an exception instead.
        return suspendCancellableCoroutine { continuation ->
            helper.getLoginToken(
                10000,
                object : UMTokenResultListener {
                    override fun onTokenSuccess(data: String) {
                        runCatching {
                            if (debugMode) {
                                Logger.i("onTokenSuccess: $data", "XEVerify")
                            }
                            // A missing token key makes getString throw, and a blank token becomes
                            // null so the !! throws; runCatching routes either exception to
                            // resumeWithException rather than returning an empty token.
                            JSONObject(data)
                                .getString("token")
                                .takeIf { it.isNotBlank() }!!
                        }.onSuccess {
                            continuation.resume(it)
                        }.onFailure {
                            continuation.resumeWithException(it)
                        }
                    }

                    override fun onTokenFailed(ret: String?) {
                        Logger.i("onTokenFailed: $ret", "XEVerify")
                        continuation.resumeWithException(RuntimeException(ret))
                    }
                })
        }
    }

    /**
     * 返回友盟的 verifyId。
     */
    override suspend fun getSessionId(): String {
        // Suspends nothing itself; it returns the helper's verifyId directly.
        return helper.getVerifyId(appContext)
    }

    /**
     * 获取掩码手机号信息。
     */
    override suspend fun getPhoneInfo(): XEVerifySdk.PhoneInfo {
        return suspendCancellableCoroutine { continuation ->
            helper.getLoginMaskPhone(10000, object : UMOnLoginPhoneListener() {
                override fun onGetLoginPhone(phoneInfo: UMLoginPhoneInfo) {
                    if (debugMode) {
                        Logger.i("onGetLoginPhone: $phoneInfo", "XEVerify")
                    }

                    runCatching {
                        // A blank number fails through the !!. The vendor is upper-cased with
                        // Locale.ROOT, so "cmcc" becomes "CMCC" and matches, while a null or
                        // unlisted vendor yields a null service name.
                        phoneInfo.phoneNumber
                            .takeIf { it.isNotBlank() }!!
                            .let { phone ->
                                val service =
                                    when (phoneInfo.vendor?.uppercase(Locale.ROOT)) {
                                        "CMCC" -> "中国移动"
                                        "CTCC" -> "中国联通"
                                        "CUCC" -> "中国电信"
                                        else -> null
                                    }
                                XEVerifySdk.PhoneInfo(phone, service)
                            }
                    }.onSuccess {
                        continuation.resume(it)
                    }.onFailure {
                        continuation.resumeWithException(it)
                    }
                }

                override fun onGetFailed(ret: String?) {
                    if (debugMode) {
                        Logger.i("onGetFailed: $ret", "XEVerify")
                    }
                    // The failure text becomes the exception message, so the caller sees the
                    // helper's reason.
                    continuation.resumeWithException(RuntimeException(ret))
                }
            })
        }
    }


}
