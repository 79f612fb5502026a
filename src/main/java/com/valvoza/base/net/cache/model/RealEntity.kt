/*
 * Holds a value with its creation time in ms and a max age, which is -1 by default.
 */
package com.valvoza.base.net.cache.model

class RealEntity<T>(val data: T?, val timestamp: Long = System.currentTimeMillis(), val maxAge: Long = -1L)
