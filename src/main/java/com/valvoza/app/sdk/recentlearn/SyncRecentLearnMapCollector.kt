/*
 * Casts each cache result's payload to CourseListResult and forwards its parsed data downstream. A
 * null payload emits null, and a payload of another type fails the cast.
 */
package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.FlowCollector

class SyncRecentLearnMapCollector(private val downstream: FlowCollector<CourseListResult.Data?>) :
    FlowCollector<CacheResult<*>> {

    override suspend fun emit(value: CacheResult<*>) {
        val result = value.data as CourseListResult?
        downstream.emit(result?.parse())
    }
}
