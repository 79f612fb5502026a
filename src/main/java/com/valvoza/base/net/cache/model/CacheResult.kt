/*
 * Wraps loaded data with a cached flag that callers may change.
 */
package com.valvoza.base.net.cache.model

data class CacheResult<T>(var cached: Boolean, val data: T)
