package i.i0.b.i.call

import com.billy.cc.core.component.CC

/**
 * 1. 扩展CC提供执行结果的发送
 * 2. 对闭包中的方法进行safe call，避免进程crash
 * 3. 闭包的执行结果会进行成功还是失败的分发：
 *      1. success: 闭包的返回值
 *      2. failure: safe call中执行有异常的情况
 */
fun CC.execute(block: () -> Any) {
    // runCatching catches any Throwable from block, Errors included; only its message is forwarded
    // as failure.
    kotlin.runCatching(block).onSuccess {
        sendSuccess(it)
    }.onFailure {
        sendFailure(it.message)
    }
}
