/*
 * Exposes a fixed limit; the getter returns 24 on every read.
 */
package galmenix.config.limit

object LimitHolder {
    val limit: Int
        get() {
            return 24;
        }
}
