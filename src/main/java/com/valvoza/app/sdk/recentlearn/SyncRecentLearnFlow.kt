/*
 * Adapts a flow of cache results into a flow of parsed course-list data. Each collection wraps the
 * downstream collector in SyncRecentLearnMapCollector and collects upstream through it.
 */
package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncRecentLearnFlow(private val upstream: Flow<CacheResult<*>>) :
    Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        upstream.collect(SyncRecentLearnMapCollector(collector))
    }
}
