/*
 * Keeps one shared instance of each cache strategy, built on first access and reused by every
 * later caller.
 */
package com.valvoza.base.net.cache.stategy

import app.cache.strategy.CacheFirstStrategy
import app.cache.strategy.IStrategy
import app.cache.strategy.NetOnlyCache
import app.cache.strategy.NetOnlyStrategy

object CacheStrategy {
    val NO_CACHE: IStrategy by lazy { NetOnlyCache() }
    val ONLY_REMOTE: IStrategy by lazy { NetOnlyStrategy() }
    val ONLY_CACHE: IStrategy by lazy { CacheFirstStrategy() }

    /**
     * Unlike the three above, these are typed as their concrete classes, not IStrategy.
     */
    val FIRST_REMOTE by lazy { FirstRemoteStrategy() }
    val FIRST_CACHE by lazy { FirstCacheStrategy() }
    val CACHE_AND_REMOTE by lazy { CacheAndRemoteStrategy() }

}
