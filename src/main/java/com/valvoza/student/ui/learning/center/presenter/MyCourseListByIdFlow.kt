/*
 * Turns each cached course-list result from the source flow into its parsed page data and forwards
 * it unchanged in order.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 全部课程流（内层请求） — 从 CourseListResult 中提取 PageData */
internal class MyCourseListByIdFlow(
    private val src: Flow<CacheResult<CourseListResult>>,
) : Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        // Upstream collection waits for each downstream emit to return; null data is forwarded as
        // null.
        src.collect { cr -> collector.emit(cr.data?.parse()) }
    }
}
