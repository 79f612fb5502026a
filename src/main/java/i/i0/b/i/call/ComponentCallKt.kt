package i.i0.b.i.call

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import component.bridge.jump
import component.bridge.jumpWithPairs
import i.f.b.a.a.CC
import i.f.b.a.a.e_2

/**
 * 创建一个通讯调用
 */
private fun build2(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    callbackId: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): CC = CC.c0(componentName).i(actionName).apply {
    // Each setter runs only for a non-null argument, so omitted arguments leave the builder's own
    // defaults.
    params?.let { n(it) }
    context?.let { k(it) }
    callbackId?.let { o(it) }
    fromActivity?.let { f(it) }
    fromFragment?.let { g(it) }
}.e()

/**
 * 发起一个同步调用 返回结果
 */
fun callSync(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    callbackId: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): e_2? = build2(componentName, actionName, params, context, callbackId, fromActivity, fromFragment).k()

/**
 * 发起一个调用，有回调时在之后触发对应的闭包
 */
fun callWithCallback(
    componentName: String,
    actionName: String,
    params: Map<String, Any>? = null,
    context: Context? = null,
    callbackId: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null,
    singleTime: Boolean = true,
    callback: ((CC, e_2) -> Unit)? = null
): String {
    val cc = build2(componentName, actionName, params, context, callbackId, fromActivity, fromFragment)
    return callback?.let {
        // singleTime picks n over m; without a callback, l is used, and each path yields the
        // returned String.
        if (singleTime) cc.n(it) else cc.m(it)
    } ?: run {
        cc.l()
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
    callbackId: Long? = null,
    fromActivity: Activity? = null,
    fromFragment: Fragment? = null
): T? = callSync(componentName, actionName, params, context, callbackId, fromActivity, fromFragment)?.l("CC_NULL_KEY")

/**
 * 携带调用参数跳转到目标页面，并返回成功结果
 */
inline fun <reified T : Activity> CC.jumpTo() {
    // An empty parameter map counts as none, so the plain jump is used.
    val params = H()?.takeIf { it.isNotEmpty() }
    if (params != null) {
        // Each map entry becomes one Pair in the vararg.
        jumpWithPairs(T::class, *params.toList().toTypedArray())
    } else {
        jump(T::class)
    }
    // Success is sent as soon as jump returns, with no result from the target page.
    sendSuccess()
}

/**
 * 携带调用参数跳转到目标页面，不发送结果
 */
inline fun <reified T : Activity> CC.jumpToForResult() {
    // Unlike jumpTo, no result is sent here; sending one is left to the caller.
    val params = H()?.takeIf { it.isNotEmpty() }
    if (params != null) {
        jumpWithPairs(T::class, *params.toList().toTypedArray())
    } else {
        jump(T::class)
    }
}

/**
 * 读取调用参数
 */
fun <T> CC.param(key: String): T? = D(key)

/**
 * 发送失败结果
 */
fun CC.sendFailure(message: String? = null) {
    // Every send goes through CC.h0, keyed by this call's y().
    CC.h0(y(), e_2.e(message))
}

/**
 * 发送带有键值的失败结果
 */
fun CC.sendFailure(key: String, value: String) {
    CC.h0(y(), e_2.f(key, value))
}

/**
 * 发送不支持该 action 的失败结果
 */
fun CC.sendFailureUnsupportActionName() {
    CC.h0(y(), e_2.g())
}

/**
 * 发送成功结果
 */
fun CC.sendSuccess(data: Any) {
    CC.h0(y(), e_2.B(data))
}

/**
 * 以 Map 发送成功结果
 */
fun CC.sendSuccess(data: Map<String, Any>? = null) {
    CC.h0(y(), e_2.A(data))
}

/**
 * 以键值对发送成功结果，没有数据时发送空的成功结果
 */
fun CC.sendSuccess(vararg data: Pair<String, Any>) {
    // With no pairs, e_2.y() is sent rather than A with an empty map.
    if (data.isEmpty()) {
        CC.h0(y(), e_2.y())
    } else {
        CC.h0(y(), e_2.A(mapOf(*data)))
    }
}
