/*
 * Sends strings to LogUtils.log at verbose, debug, info, warn or error level, under either the
 * global tag from LogUtils.getConfig() or a given tag. Each logging wrapper further down adds no
 * behaviour and forwards to one of these five pairs. Throwables go through logStack, which logs
 * the full stack trace at error level under the global tag.
 */
package app.log

import com.blankj.utilcode.util.ThrowableUtils
import com.blankj.utilcode.util.LogUtils

/**
 * 普通字符串扩展
 */

fun String.logV() {
    // The global tag is read on every call, so a later setGlobalTag, as in LogInitAction, also
    // applies here.
    LogUtils.log(LogUtils.V, LogUtils.getConfig().getGlobalTag(), this)
}

/**
 * The tagged overloads use the given tag instead of LogUtils.getConfig().getGlobalTag().
 */
fun String.logV(tag: String) {
    LogUtils.log(LogUtils.V, tag, this)
}

fun String.logE() {
    LogUtils.log(LogUtils.E, LogUtils.getConfig().getGlobalTag(), this)
}

fun String.logE(tag: String) {
    LogUtils.log(LogUtils.E, tag, this)
}

fun String.logI() {
    LogUtils.log(LogUtils.I, LogUtils.getConfig().getGlobalTag(), this)
}

fun String.logI(tag: String) {
    LogUtils.log(LogUtils.I, tag, this)
}

fun String.logD() {
    LogUtils.log(LogUtils.D, LogUtils.getConfig().getGlobalTag(), this)
}

fun String.logD(tag: String) {
    LogUtils.log(LogUtils.D, tag, this)
}

fun String.logW() {
    LogUtils.log(LogUtils.W, LogUtils.getConfig().getGlobalTag(), this)
}

fun String.logW(tag: String) {
    LogUtils.log(LogUtils.W, tag, this)
}

/**
 * 异常字符串扩展
 */

fun Throwable.logStack() {
    // When ThrowableUtils.getFullStackTrace returns null, nothing is logged at all.
    ThrowableUtils.getFullStackTrace(this)?.logE()
}

fun Throwable.logError() = logStack()

/**
 * The JvmName avoids a JVM clash with the Throwable extension, which compiles to the same static
 * logStack(Throwable) signature.
 */
@JvmName("logStackOf")
fun logStack(throwable: Throwable) = throwable.logStack()

@JvmName("logErrorOf")
fun logError(throwable: Throwable) = throwable.logStack()

fun logError(message: String) = message.logE()

/**
 * The JvmName is needed because logError(message: String) above has the same JVM signature.
 */
@JvmName("logErrorText")
fun String.logError() = logE()

fun logWarn(message: String) = message.logW()

fun logInfo(message: String) = message.logI()

fun String.logInfo(tag: String) = logI(tag)

fun logDebug(message: String) = message.logD()

fun logVerbose(message: String) = message.logV()

fun logDebugTagged(message: String, tag: String) = message.logD(tag)

@JvmName("logInfoTaggedOf")
fun logInfoTagged(message: String, tag: String) = message.logI(tag)

fun String.logInfoTagged(tag: String) = logI(tag)

fun logWarnTagged(message: String, tag: String) = message.logW(tag)

@JvmName("logErrorTaggedOf")
fun logErrorTagged(message: String, tag: String) = message.logE(tag)

fun String.logErrorTagged(tag: String) = logE(tag)

fun logVerboseTagged(message: String, tag: String) = message.logV(tag)

/**
 * Despite the generic name, this logs at debug level.
 */
fun String.logTagged(tag: String) = logD(tag)

/** The JSON as one log line. */
fun org.json.JSONObject.toLogString(): String = toString()
