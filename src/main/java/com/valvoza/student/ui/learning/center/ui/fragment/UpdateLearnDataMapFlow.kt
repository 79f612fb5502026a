/*
 * Works as a cold mapping flow: each collect collects upstream once, with
 * UpdateLearnDataMapCollector wrapping the downstream collector so that every value is converted
 * first.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LearnProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// updateLearnData 中的 map:
// 把上游发出的 CacheResult 映射为 List<LearnProgress.Item>?:取 data → parse。
class UpdateLearnDataMapFlow(
    private val `upstream`: Flow<Any?>,
) : Flow<List<LearnProgress.Item>?> {

    override suspend fun collect(collector: FlowCollector<List<LearnProgress.Item>?>) {
        upstream.collect(UpdateLearnDataMapCollector(collector))
    }
}
