package component.bridge

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.billy.cc.core.component.remote.RemoteCC
import androidx.core.os.bundleOf
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponentCallback
import i.i0.b.i.call.sendFailure
import i.i0.b.i.call.sendSuccess
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * <p>描述：cc 扩展函数</p>
 */

/**
 * 调用
 *
 * @param cc           跨组件调用信息
 * @param result 跨组件调用结果
 */
typealias CCResultCallback = (cc: CC, result: CCResult) -> Unit

/**
 * 获取调用 ID
 */
fun Activity.getCallId(): String? = CCUtil.getNavigateCallId(this)

/**
 * 跳转到 Activity
 * 使用示例：
 * ```
 * cc.jump(MainActivity::class)
 * ```
 *
 * @param clz Activity class
 */
fun CC.jump(clz: KClass<out Activity>) {
    CCUtil.navigateTo(this, clz.java)
}

/**
 * 跳转到 Activity 并携带数据
 * 使用示例：
 * ```
 * cc.jumpWithExtras(
 * MainActivity::class,
 * extras = bundleOf(
 * "userName" to "cc",
 * "age" to 20,
 * "isBoy" to true
 * )
 * )
 * ```
 *
 * @param clz    Activity class
 * @param extras 参数列表
 */
fun CC.jumpWithExtras(clz: KClass<out Activity>, extras: Bundle) {
    // The call and its id travel in the Intent under fixed cc_extra_* keys.
    CCUtil.createNavigateIntent(this, clz.java).apply {
        putExtra("cc_extra_remote_cc", RemoteCC(this@jumpWithExtras))
        putExtra("cc_extra_call_id", getCallId())
        // Caller extras go in last, so an extras key equal to either cc_extra_* key replaces it.
        putExtras(extras)
        getContext().startActivity(this)
    }
}

/**
 * 跳转到 Activity 并携带数据，支持 Pair
 * 使用示例：
 * ```
 * cc.jumpWithExtras(
 * MainActivity::class,
 * "userName" to "cc",
 * "age" to 18,
 * "isBoy" to true
 * )
 * ```
 *
 * @param clz    Activity class
 * @param extras 参数列表
 */
fun CC.jumpWithExtras(clz: KClass<out Activity>, vararg extras: Pair<String, Any?>) =
    jumpWithExtras(clz, bundleOf(*extras))


/**
 * 单个数据返回给第三组件，支持 key
 *
 * @param value 返回结果
 * @param callId     当前跨组件调用 id
 */
fun Activity.sendResult(value: Any? = null, callId: String? = CCUtil.getNavigateCallId(this), param: String = "CC_NULL_KEY") {
    // With a null call id, the result is dropped and nothing is sent.
    callId?.run {
        // The default key CC_NULL_KEY is also getResult's default read key, so an unkeyed value
        // round-trips.
        CC.sendCCResult(callId, CCResult.success(param, value))
    }
}

/**
 * 单个数据返回给第三组件，支持 key
 *
 * @param value 返回结果
 * @param callId     当前跨组件调用 id
 */
fun CC.sendResult(value: Any? = null, callId: String = getCallId(), param: String = "CC_NULL_KEY") {
    CC.sendCCResult(callId, CCResult.success(param, value))
}

/**
 * Map 数据返回给第三组件
 *
 * @param map 返回结果
 * @param callId  当前跨组件调用 id
 */
fun CC.sendResult(map: Map<String, Any>? = null, callId: String = getCallId()) {
    // A null map is passed through as is.
    CC.sendCCResult(callId, CCResult.success(map))
}

/**
 * Map 数据返回给第三组件
 *
 * @param map 返回结果
 * @param callId  当前跨组件调用 id
 */
fun Activity.sendResult(map: Map<String, Any>? = null, callId: String? = getCallId()) {
    // As in the single-value form, a null call id drops the result.
    callId?.let { CC.sendCCResult(it, CCResult.success(map)) }
}

/**
 * 失败数据返回给第三组件
 *
 * @param pair 返回结果
 * @param callId  当前跨组件调用 id
 */
fun Activity.sendFailure(pair: Pair<String, Any?>? = null, callId: String? = getCallId()) {
    callId?.run {
        // A null pair sends a failure whose key and value are both null.
        CC.sendCCResult(
            this,
            CCResult.error(pair?.first, pair?.second)
        )
    }
}

/** Answers a caller still waiting on this screen with a failure (the screen closed without a result). */
fun Activity.clearCallback() = sendFailure()

/**
 * 直接调用 [c]
 *
 * @param component 模块名->具体看接入组件工程对应的名字
 * @param action    方法名->对方模块提供的方法名
 * @param map       参数
 * @return result
 */
fun <T> getResult(
    component: String, action: String, map: Map<String, Any?>? = null,
    getParamKey: String = "CC_NULL_KEY"
): T? = CC
    .obtainBuilder(component)
    .setActionName(action)
    .setParams(map)
    .build().call()
    .getDataItem(getParamKey)

/**
 * 直接调用 [c]
 *
 * @param component 模块名->具体看接入组件工程对应的名字
 * @param action    方法名->对方模块提供的方法名
 * @param map       参数
 * @param callback  结果回调
 * @return callId
 */
fun callWithCallback(
    component: String,
    action: String,
    map: Map<String, Any?>? = null,
    callback: CCResultCallback? = null
): String = CC
    .obtainBuilder(component)
    .setActionName(action)
    .setParams(map)
    .build().callAsyncCallbackOnMainThread(
        IComponentCallback { cc, result ->
            callback?.invoke(cc, result)
        })

fun callComponent(
    targetModuleName: String,
    targetMethodName: String,
    params: Map<String, Any?>? = null,
    activity: Activity? = null,
    context: Context? = null,
    callback: CCResultCallback? = null
): String = CC
    .obtainBuilder(targetModuleName)
    .setActionName(targetMethodName)
    .setParams(params)
    .setContext(context ?: activity)
    .build().callAsyncCallbackOnMainThread { cc, result -> callback?.invoke(cc, result) }

fun String.callComponent(action: String, params: Map<String, Any?>? = null) = callComponent(this, action, params)

@JvmName("callWithCallbackOn")
fun String.callWithCallback(action: String, params: Map<String, Any?>? = null, callback: CCResultCallback? = null) =
    callComponent(this, action, params, callback = callback)

fun String.callAction(action: String, params: Map<String, Any?>? = null) = callComponent(this, action, params)

fun callAction(module: String, action: String, params: Map<String, Any?>? = null, context: Context? = null, callback: CCResultCallback? = null) =
    callComponent(module, action, params, context = context, callback = callback)

fun callActionWithParams(module: String, action: String, params: Map<String, Any?>?, callback: CCResultCallback? = null) =
    callComponent(module, action, params, callback = callback)

fun callComponentWithContext(module: String, action: String, params: Map<String, Any?>?, context: Context?) =
    callComponent(module, action, params, context = context)

fun callComponentAsync(module: String, action: String, params: Map<String, Any?>? = null, call: Activity? = null, callback: CCResultCallback? = null) =
    callComponent(module, action, params, call, callback = callback)

fun call(moduleName: String, actionName: String, argsMap: Map<String, Any?>? = null, context: Context? = null) =
    callComponent(moduleName, actionName, argsMap, context = context)

fun callAsync(module: String, action: String, params: Map<String, Any?>? = null, activity: Activity? = null, callback: CCResultCallback? = null): CCResult? {
    var sent: CCResult? = null
    CC.obtainBuilder(module).setActionName(action).setParams(params).setContext(activity).build()
        .callAsync { cc, result -> sent = result; callback?.invoke(cc, result) }
    return sent
}

fun <T> callComponentForResult(targetModuleName: String, targetMethodName: String, params: Map<String, Any?>? = null): T? =
    getResult(targetModuleName, targetMethodName, params)

fun <T> requestComponent(module: String, action: String, params: Map<String, Any?>? = null): T? = getResult(module, action, params)

fun <T> callForResult(module: String, action: String, params: Map<String, Any?>? = null): T? = getResult(module, action, params)

fun param(cc: CC, key: String): Any? = cc.getParamItem(key)

@JvmName("getParamOf")
fun <T> getParam(cc: CC, key: String): T? = cc.getParamItem(key)

fun <T> CC.getParam(key: String): T? = getParamItem(key)

@JvmName("jumpOf")
fun jump(cc: CC, clz: KClass<out Activity>) = cc.jump(clz)

@JvmName("jumpWithExtrasOf")
fun jumpWithExtras(cc: CC, clz: KClass<out Activity>, extras: Bundle) = cc.jumpWithExtras(clz, extras)

fun CC.jumpWithPairs(clz: KClass<out Activity>, vararg pairs: Pair<String, Any?>) = jumpWithExtras(clz, *pairs)

@JvmName("jumpWithPairsOf")
fun jumpWithPairs(cc: CC, clz: KClass<out Activity>, vararg pairs: Pair<String, Any?>) = cc.jumpWithExtras(clz, *pairs)

fun CC.startActivity(clz: KClass<out Activity>) = jump(clz)

fun CC.startActivityWithBundle(clz: KClass<out Activity>, extras: Bundle) = jumpWithExtras(clz, extras)

fun CC.startActivityWithParams(clz: KClass<out Activity>, vararg pairs: Pair<String, Any?>) = jumpWithExtras(clz, *pairs)

fun CC.startActivityWithExtras(clz: KClass<out Activity>, vararg pairs: Pair<String, Any?>) = jumpWithExtras(clz, *pairs)

fun CC.launchActivity(clz: KClass<out Activity>) = jump(clz)

fun CC.launchActivityWithParams(clz: KClass<out Activity>, vararg pairs: Pair<String, Any?>) = jumpWithExtras(clz, *pairs)

private val targets = WeakHashMap<CC, KClass<out Activity>>()

fun CC.setTargetActivity(clz: KClass<out Activity>) {
    targets[this] = clz
}

fun CC.startTarget() = targets.remove(this)?.let { jump(it) }

fun CC.sendEmptyResult() = sendSuccess()

@JvmName("sendEmptyResultOf")
fun sendEmptyResult(cc: CC) = cc.sendSuccess()

/** A page closing without a result answers a call still waiting on it with a failure, so no caller reads data. */
fun Activity.sendEmptyResult() = sendFailure()

fun Activity.sendMapResult(map: Map<String, Any>) = sendResult(map)

fun sendSuccess(activity: Activity) = activity.sendResult()

fun sendFailure(activity: Activity) = activity.sendFailure()

fun sendSuccess(cc: CC, data: Any) = cc.sendSuccess(data)

fun sendSuccessNull(cc: CC) = cc.sendSuccess()

fun sendFailureNull(cc: CC) = cc.sendFailure()

fun sendFailure(cc: CC) = cc.sendFailure()

fun CC.sendFragment(fragment: Any) = sendSuccess(fragment)

fun CC.jumpFragment(value: Any) = sendSuccess(value)

fun CC.sendFragmentResult(fragment: Any) = sendSuccess(fragment)

fun CC.sendSuccessResult(value: Any? = null) = if (value == null) sendSuccess() else sendSuccess(value)

fun CC.finishCall() = sendSuccess()

fun CC.complete() = sendSuccess()

fun CC.callbackSuccess() = sendSuccess()

fun CC.sendEmptySuccess() = sendSuccess()

fun CC.sendSuccessEmpty() = sendSuccess()

fun CC.sendFailureEmpty() = sendFailure()

fun CC.invokeSuccess() = sendSuccess()

fun CC.invokeFailure() = sendFailure()

fun CC.invokeError(message: String?) = sendFailure(message)

fun CC.callSuccess() = sendSuccess()

fun CC.callError() = sendFailure()

fun CC.success() = sendSuccess()

fun CC.failure() = sendFailure()

fun <T> CC.sendResultOf(block: () -> T) = runCatching(block)
    .onSuccess { sendSuccessResult(it) }.onFailure { sendFailure(it.message) }

fun <T> CC.setResult(block: () -> T) = sendResultOf(block)

fun <T> executeCatching(cc: CC, block: () -> T) = cc.sendResultOf(block)

fun <T> runAction(cc: CC, block: () -> T) = cc.sendResultOf(block)

fun CC.runTask(block: () -> Unit) = sendResultOf(block)

fun CC.launchTask(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) = GlobalScope.launch(context, block = block)

/**
 * 流程走完回到首页：把成功回给发起调用的一方，由它进入首页
 */
fun jumpToHome(activity: Activity) = activity.sendResult()

/** The page opened by a CC call answers it: done. */
fun Activity.jumpNext() = sendResult()

/** The page opened by a CC call leaves: the call fails unless it was already answered. */
fun Activity.jumpDefault() = sendFailure()

/** Answers the call at once, for an action that opens a page and waits for nothing. */
fun CC.callWithCallback() = sendEmptyResult()
