/*
 * Adapts a flow of cached results into a flow of parsed course pages, passing each upstream value
 * downstream in order.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 课程支付流 — 从 CourseListResult 中提取 PageData */
internal class CoursePayFlow(
    private val src: Flow<CacheResult<CourseListResult>>,
) : Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        // A result with null data emits null instead of being skipped.
        src.collect { cr -> collector.emit(cr.data?.parse()) }
    }
}
