/*
 * Wraps the Bugly CrashReport SDK. initBugly reads the app id and key from a JSON config, builds a
 * UserStrategy and starts reporting. The other methods pass exceptions, user data, the user id and
 * scene tags straight to CrashReport.
 */
package app.crash

import android.app.Application
import android.content.Context
import app.ext2.getProcessName
import app.log.logWarn
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject

object CrashReporter {

    const val APP_ID_KEY = "buglyAppId"
    const val APP_KEY_KEY = "buglyAppKey"

    fun initBugly(app: Application, throwOnError: Boolean, configs: JSONObject,
              channel: String? = null, strategyConfig: ((CrashReport.UserStrategy) -> Unit)? = null) {
        val appId = configs.optString(APP_ID_KEY)
        val appKey = configs.optString(APP_KEY_KEY)
        // optString returns an empty string for a missing key, so this catches both absent and
        // blank values; with throwOnError false the method only logs and returns, and Bugly is not
        // initialized.
        if (appId.isNullOrBlank() || appKey.isNullOrBlank()) {
            val errorMessage = "No '${APP_ID_KEY}' or '${APP_KEY_KEY}' in configs, failed to initialize Bugly"
            logWarn(errorMessage)
            if (throwOnError) {
                throw IllegalStateException(errorMessage)
            }
            return
        }
        val strategy = CrashReport.UserStrategy(app)
        // 设置上报进程为应用主进程
        val isAppMainProcess = getProcessName(app).let { it == null || it == app.packageName }
        strategy.isUploadProcess = isAppMainProcess
        // 设置ANR（Application Not Responding, 应用无响应）类型的错误上报
        strategy.isEnableANRCrashMonitor = true
        // 设置Native（C/C++/NDK，原生层）类型的错误上报
        strategy.isEnableNativeCrashMonitor = true
        if (channel != null) {
            strategy.appChannel = channel
        }
        // strategyConfig runs last, so it can override the upload-process, ANR, native and channel
        // settings made above.
        if (strategyConfig != null) {
            strategyConfig(strategy)
        }
        CrashReport.initCrashReport(
            app.applicationContext,
            appId,
            false,
            strategy
        )
    }

    fun reportException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    fun putUserData(context: Context, key: String, value: String) {
        CrashReport.putUserData(context, key, value)
    }

    fun setUserId(userId: String) {
        CrashReport.setUserId(userId)
    }

    fun setUserSceneTag(context: Context, sceneTag: Int) {
        // Zero and negative tags are dropped without calling Bugly.
        if (sceneTag <= 0) {
            return
        }
        CrashReport.setUserSceneTag(context, sceneTag)
    }

    fun testCrash() {
        CrashReport.testJavaCrash()
    }
}
