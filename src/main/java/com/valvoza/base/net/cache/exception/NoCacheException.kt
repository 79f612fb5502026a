/*
 * Thrown when a cache read finds nothing stored under the given key.
 */
package com.valvoza.base.net.cache.exception

class NoCacheException(key: String) : Exception("no cache for $key")
