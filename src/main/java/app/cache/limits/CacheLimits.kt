/*
 * Singleton holding one compile-time constant that is inlined at each use site.
 */
package app.cache.limits

object CacheLimits {

    const val LIMIT = 20
}
