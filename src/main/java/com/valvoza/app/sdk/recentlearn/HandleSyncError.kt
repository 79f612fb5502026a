package com.valvoza.app.sdk.recentlearn

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseListResult
import kotlinx.coroutines.flow.FlowCollector

// Sync errors are swallowed.
suspend fun FlowCollector<CourseListResult.Data?>.handleSyncError(t: Throwable) {
}
