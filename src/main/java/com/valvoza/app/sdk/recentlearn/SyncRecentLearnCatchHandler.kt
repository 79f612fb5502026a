package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits nothing, so collectors get no fallback value after a failure.
 */
class SyncRecentLearnCatchHandler {

    // Errors from the sync flow are ignored
    suspend operator fun invoke(collector: FlowCollector<CourseListResult.Data?>, e: Throwable) {

    }
}
