/*
 * Listens on the LiveEventBus key "NetworkExceptionView" for integer codes and, for 0 or 403, has
 * one shared NetworkExceptionView refresh its state on the main thread. init must run with the
 * Application, which also registers that view for activity lifecycle callbacks.
 */
package com.valvoza.app.sdk.errortips

import android.app.Application
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valvoza.app.sdk.errortips.widget.NetworkExceptionView
import com.blankj.utilcode.util.ThreadUtils

/**
 * 注册网络请求返回code变化监听，并初始化显示的弹框
 */
object ViewController {

    const val SUCCESS_CODE = 0
    const val HTTP_FORBIDDEN_CODE = 403

    /**
     * 监听网络状态码变化
     * @param view NetworkExceptionView
     * @param code Int
     */
    private fun onNetworkCodeChanged(view: NetworkExceptionView, code: Int?) {
        // Null and every code other than 0 and 403 are ignored; both handled codes trigger the
        // same refresh.
        when {
            code == null -> return
            code == HTTP_FORBIDDEN_CODE -> {//请求被拒绝
                safeRunOnUiThread {
                    view.refreshState()
                }
            }
            code == SUCCESS_CODE -> {//正常code
                safeRunOnUiThread {
                    view.refreshState()
                }
            }
            else -> return
        }
    }

    /**
     * 在主线程执行，捕获异常返回的是kotlin.Result<T>
     * 可以不想捕获的时候用getOrThrow()默认抛出异常
     * @return Kotlin.Result<T>
     */
    private fun <T> safeRunOnUiThread(block: () -> T): Result<T> {
        var result: Result<T>? = null
        // ThreadUtils runs the block at once on the main thread and otherwise posts it, so only
        // the first case surely returns the block's own Result.
        ThreadUtils.runOnUiThread {
            result = runCatching {
                block()
            }
        }

        // A posted block usually leaves result null here, giving an IllegalStateException failure.
        return result ?: Result.failure(IllegalStateException("Failed to get result"))
    }

    /**
     * 初始化
     * @param app Application
     */
    fun init(app: Application) {
        Log.d("NetworkErrorTipsView", "ViewController:初始化成功 ")
        val networkExceptionView = NetworkExceptionView()
        app.registerActivityLifecycleCallbacks(networkExceptionView)
        LiveEventBus.get("NetworkExceptionView", Int::class.java)
            .observeForever {
                onNetworkCodeChanged(networkExceptionView, it)
            }
    }
}
