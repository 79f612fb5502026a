/*
 * Wraps a cached response flow so that collecting it collects the source and passes each item
 * through MyCoursesMapCollector, acting as a lazy map; nothing runs until collect is called.
 */
package com.valvoza.student.ui.learning.center.presenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MyCoursesMapFlow(
    private val source: Flow<CacheResult<*>>
) : Flow<CourseListResult.Data?> {
    override suspend fun collect(collector: FlowCollector<CourseListResult.Data?>) {
        source.collect(MyCoursesMapCollector(collector))
        return
    }

}
