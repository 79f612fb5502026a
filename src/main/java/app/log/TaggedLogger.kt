package app.log

/**
 * The default tag matches the "XELog" tag set in LogInitAction.
 */
open class TaggedLogger(val tag: String = "XELog") : Logger2 {

    override fun info(msg: String) {
        msg.logI(tag)
    }

    override fun warn(msg: String) {
        msg.logW(tag)
    }

    override fun error(msg: String) {
        msg.logE(tag)
    }

    override fun verbose(msg: String) {
        msg.logV(tag)
    }

    override fun debug(msg: String) {
        msg.logD(tag)
    }

    /**
     * The tag is ignored here. Stack traces go out at error level under LogUtils.getConfig().getGlobalTag().
     */
    override fun logException(throwable: Throwable) {
        throwable.logStack()
    }
}
