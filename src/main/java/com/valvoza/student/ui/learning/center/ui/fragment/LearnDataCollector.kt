/*
 * Collects course lists from a flow and hands each one to updateLearnDataItems on the main thread,
 * together with the shared list and flag.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * 学习数据收集器
 */
class LearnDataCollector(
    private val fragment: NewCourseFragment,
    private val list: java.util.ArrayList<Course>,
    private val flag: Ref.BooleanRef
) : FlowCollector<List<Course>?> {
    override suspend fun emit(value: List<Course>?) {
        // A null emission is treated as an empty list.
        val courses = value ?: emptyList()
        withContext(Dispatchers.Main) {
            updateLearnDataItems(fragment, list, courses, flag)
        }
    }
}
