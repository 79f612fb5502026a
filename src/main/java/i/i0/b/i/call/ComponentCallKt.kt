/*
 * Wraps the CC component-call library in Kotlin helpers for both sides of a call. On the caller
 * side, each call function builds its CC through buildCall, then runs it synchronously,
 * asynchronously, or synchronously while extracting a single value. On the receiving side,
 * extension functions on CC read parameters, open an Activity with the call's parameters as
 * extras, and report a result through CC.sendCCResult, keyed by the call's callId.
 */
package i.i0.b.i.call

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import component.bridge.jump
import component.bridge.jumpWithPairs
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * 创建一个通讯调用
 */
private fun buildCall(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    timeout: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): CC = CC.obtainBuilder(componentName).setActionName(actionName).apply {
    // Each option is applied only when it is supplied, so a null argument leaves the builder's own
    // setting untouched.
    params?.let { setParams(it) }
    context?.let { setContext(it) }
    timeout?.let { setTimeout(it) }
    fromActivity?.let { cancelOnDestroyWith(it) }
    fromFragment?.let { cancelOnDestroyWith(it) }
}.build()

/**
 * 发起一个同步调用 返回结果
 */
fun callSync(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    timeout: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): CCResult? = buildCall(componentName, actionName, params, context, timeout, fromActivity, fromFragment).call()

/**
 * 发起一个调用，有回调时在之后触发对应的闭包
 */
fun callWithCallback(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    timeout: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null,
    singleTime: Boolean = true,
    callback: ((CC, CCResult) -> Unit)? = null
): String {
    val cc = buildCall(componentName, actionName, params, context, timeout, fromActivity, fromFragment)
    return callback?.let {
        // singleTime picks callAsyncCallbackOnMainThread over callAsync; without a callback,
        // callAsync() is used, and each path yields the returned String.
        if (singleTime) cc.callAsyncCallbackOnMainThread(it) else cc.callAsync(it)
    } ?: run {
        cc.callAsync()
    }
}

/**
 * 发起一个同步调用，提取结果中 CC_NULL_KEY 对应的数据
 */
fun <T> callForValue(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    timeout: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): T? = callSync(componentName, actionName, params, context, timeout, fromActivity, fromFragment)?.getDataItem("CC_NULL_KEY")

/**
 * 携带调用参数跳转到目标页面，并返回成功结果
 */
inline fun <reified T : Activity> CC.jumpTo() {
    // A null parameter map and an empty one both take the plain jump; e.g. params {"id": 3}
    // becomes jumpWithPairs(T::class, "id" to 3).
    val params = this.params?.takeIf { it.isNotEmpty() }
    if (params != null) {
        jumpWithPairs(T::class, *params.toList().toTypedArray())
    } else {
        jump(T::class)
    }
    // A success with no data is sent as soon as the jump call returns, so the caller learns
    // nothing about what the opened page does.
    sendSuccess()
}

/**
 * 携带调用参数跳转到目标页面，不发送结果
 */
inline fun <reified T : Activity> CC.jumpToForResult() {
    // Unlike jumpTo, no result is sent here.
    val params = this.params?.takeIf { it.isNotEmpty() }
    if (params != null) {
        jumpWithPairs(T::class, *params.toList().toTypedArray())
    } else {
        jump(T::class)
    }
}

/**
 * 读取调用参数
 */
fun <T> CC.param(key: String): T? = getParamItem(key)

/**
 * 发送失败结果
 */
fun CC.sendFailure(message: String? = null) {
    // Every send goes through CC.sendCCResult, keyed by this call's callId.
    CC.sendCCResult(callId, CCResult.error(message))
}

/**
 * 发送带有键值的失败结果
 */
fun CC.sendFailure(key: String, value: String) {
    CC.sendCCResult(callId, CCResult.error(key, value))
}

/**
 * 发送不支持该 action 的失败结果
 */
fun CC.sendFailureUnsupportActionName() {
    CC.sendCCResult(callId, CCResult.errorUnsupportedActionName())
}

/**
 * 发送成功结果
 */
fun CC.sendSuccess(data: Any) {
    // Because the parameter type is Any, this overload receives execute's block return value even
    // when that value is a Map.
    CC.sendCCResult(callId, CCResult.successWithNoKey(data))
}

/**
 * 以 Map 发送成功结果
 */
fun CC.sendSuccess(data: Map<String, Any>? = null) {
    // Kotlin picks this overload over the Any one whenever the argument's static type is a Map,
    // because Map is the more specific type.
    CC.sendCCResult(callId, CCResult.success(data))
}

/**
 * 以键值对发送成功结果，没有数据时发送空的成功结果
 */
fun CC.sendSuccess(vararg data: Pair<String, Any>) {
    // With no pairs, CCResult.success() is sent rather than CCResult.success with an empty map.
    if (data.isEmpty()) {
        CC.sendCCResult(callId, CCResult.success())
    } else {
        // mapOf keeps the last value for a repeated key, so ("a" to 1, "a" to 2) sends a = 2.
        CC.sendCCResult(callId, CCResult.success(mapOf(*data)))
    }
}
