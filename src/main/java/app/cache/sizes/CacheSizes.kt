/*
 * Singleton holding one compile-time constant that is inlined where used.
 */
package app.cache.sizes

object CacheSizes {

    const val SIZE = 100
}
