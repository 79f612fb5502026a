package component.bridge

import android.app.Activity
import android.os.Bundle
import com.billy.cc.core.component.remote.RemoteCC
import f.i.l.b
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.CCUtil
import com.billy.cc.core.component.IComponentCallback
import kotlin.reflect.KClass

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
    jumpWithExtras(clz, b.a(*extras))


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
