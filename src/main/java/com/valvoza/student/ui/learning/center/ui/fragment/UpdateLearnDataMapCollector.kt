/*
 * Converts each upstream CacheResult into the parsed LearnProgress item list and emits that
 * downstream.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.LearnProgress
import com.valvoza.base.net.cache.model.CacheResult
import kotlinx.coroutines.flow.FlowCollector

// 把每个 CacheResult 的数据解析成学习进度列表后交给下游
class UpdateLearnDataMapCollector(
    private val collector: FlowCollector<List<LearnProgress.Item>?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val raw = (value as CacheResult<*>).getData()
        // Null data gives a null emission; a value that is not a CacheResult makes the cast throw.
        val learnProgress = raw as LearnProgress?
        collector.emit(learnProgress?.parse() as List<LearnProgress.Item>?)
    }
}
