/*
 * Wraps a flow of cached course-list results and emits each result's parsed page data in source
 * order.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 店铺课程流 — 从 CourseListResult 中提取 PageData */
internal class ShopCourseFlow(
    private val src: Flow<CacheResult<CourseListResult>>,
) : Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        // The source is collected afresh for every collector, and null data becomes a null
        // emission.
        src.collect { cr -> collector.emit(cr.data?.parse()) }
    }
}
