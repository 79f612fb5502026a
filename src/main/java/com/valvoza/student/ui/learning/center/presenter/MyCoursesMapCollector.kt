/*
 * Forwards each cached response downstream as parsed page data; a null payload sends null, and a
 * non-CourseListResult payload throws ClassCastException.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.FlowCollector

internal class MyCoursesMapCollector(
    private val downstream: FlowCollector<CourseListResult.Data?>
) : FlowCollector<CacheResult<*>> {
    override suspend fun emit(value: CacheResult<*>) {
        downstream.emit((value.data as CourseListResult?)?.parse())
        return
    }
}
