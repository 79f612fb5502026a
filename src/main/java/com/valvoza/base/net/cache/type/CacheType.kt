/*
 * Gives the cache layer's type capture a name in this package.
 */
package com.valvoza.base.net.cache.type

typealias CacheType<T> = app.cache.type.TypeCapture<T>
