package com.valvoza.base.net.cache

import android.app.Application
import com.google.gson.Gson
import com.valvoza.base.net.cache.exception.NoCacheException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/** Keeps cached answers as JSON in memory for the process. */
object RxCache {
    private val gson = Gson()
    private val entries = ConcurrentHashMap<String, String>()

    fun init(app: Application, debug: Boolean) {
        entries.clear()
    }

    /** Stored at the call; the flow only reports it. */
    fun <T> save(key: String, value: T): Flow<Boolean> {
        entries[key] = gson.toJson(value)
        return flowOf(true)
    }

    fun remove(key: String) {
        entries.remove(key)
    }

    /** The stored value now, or null when nothing is stored under [key]. */
    fun <T> load(key: String, type: Class<T>): T? = entries[key]?.let { gson.fromJson(it, type) }

    fun <T> load(key: String, type: Type): Flow<T> = flow {
        emit(gson.fromJson<T>(entries[key] ?: throw NoCacheException(key), type))
    }
}
