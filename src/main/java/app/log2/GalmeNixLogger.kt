package app.log2

import app.log.Logger2
import app.log.TaggedLogger

/**
 * Forwards every Logger2 call to one TagLogger, so all entries carry the "GalmeNix" tag.
 */
object GalmeNixLogger : Logger2 {
    private val logger = TaggedLogger("GalmeNix")

    override fun logException(throwable: Throwable) {
        logger.logException(throwable)
    }

    override fun info(log: String) {
        logger.info(log)
    }

    override fun warn(log: String) {
        logger.warn(log)
    }

    override fun error(log: String) {
        logger.error(log)
    }

    override fun verbose(log: String) {
        logger.verbose(log)
    }

    override fun debug(log: String) {
        logger.debug(log)
    }

}
