/*
 * Every method has a default, so implementers override only the hooks they need.
 */
package app.network.callback

import app.network.response.RequestConfig
import io.reactivex.disposables.Disposable

/**
 * 网络请求响应回调接口，定义成功与失败的统一处理钩子。
 */
interface RequestCallback {

    /**
     * 请求成功时回调。
     */
    fun onSuccess(code: Int, data: Any,  config:RequestConfig? = null) {}

    /**
     * 请求失败时回调，返回错误码及提示语。
     */
    fun onFailure(code: Int, subCode: Int, msg: String,config:RequestConfig? = null) {}

    // 默认不接管订阅
    fun addDisposable(disposable: Disposable): Boolean = false
    /**
     * By default addDisposable returns false, so nothing is kept here for clearing.
     */
    fun clearDisposables() {}

}
