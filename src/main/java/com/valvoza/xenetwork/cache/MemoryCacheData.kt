package com.valvoza.xenetwork.cache

/** One value held in MemoryCache. */
class MemoryCacheData<T>(private val data: T) {
    fun getData(): T = data
    override fun toString(): String = data.toString()
}
