package com.valvoza.base.net.cache

import app.net.cache.EntryFilter

/** Decides whether a response is good enough to be cached: RequestApi's entry filter, by the response's own rule. */
interface CacheValidator<T> : EntryFilter<T> {
    fun isSuccessResponse(data: T): Boolean

    override fun accepts(entry: T): Boolean = isSuccessResponse(entry)
}
