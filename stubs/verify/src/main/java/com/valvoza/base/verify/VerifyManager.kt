// Stand-in for the carrier number-verify SDK's manager (VerifyManager, which would run the Umeng verify SDK behind the
// project's XEVerifySdk interface; neither the manager nor that SDK is served): one-click sign-in is unavailable off a
// device with a carrier SIM, so every call fails with the SDK's error JSON ("code", "msg").
package com.valvoza.base.verify

object VerifyManager {
    private fun unavailable(): Nothing = throw IllegalStateException("{\"code\":600001,\"msg\":\"一键登录不可用\"}")

    suspend fun prefetch(): Unit = unavailable()

    suspend fun getPhoneInfo(): XEVerifySdk.PhoneInfo = unavailable()

    suspend fun getAuthToken(): String = unavailable()

    suspend fun getSessionId(): String = unavailable()
}
