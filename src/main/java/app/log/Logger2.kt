/*
 * Declares leveled message logging plus exception logging, implemented by TaggedLogger.
 */
package app.log

/**
 * <p>描述：日志接口</p>
 */
interface Logger2 {
    fun info(msg: String)
    fun warn(msg: String)
    fun error(msg: String)
    fun verbose(msg: String)
    fun debug(msg: String)
    fun logException(throwable: Throwable)
}
