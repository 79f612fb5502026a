/*
 * Maps every cached course-list result from the wrapped flow to its parsed page data for
 * downstream collectors.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 全部课程流 — 从 CourseListResult 中提取 PageData */
internal class MyCourseListPagedFlow(
    private val src: Flow<CacheResult<CourseListResult>>,
) : Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        // Runs the source flow per collection; a result with null data emits null.
        src.collect { cr -> collector.emit(cr.data?.parse()) }
    }
}
