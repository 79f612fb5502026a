/*
 * Defines a diagnostic task named playback_feedback whose body writes the given ID under the key
 * feedback_id.
 */
package com.valvoza.app.ui.diagnostics.media.feedback

import com.valvoza.app.ui.diagnostics.core.diagnosticTask
import app.shop.net.JsonBuilder

/**
 * 创建包含反馈ID的诊断任务
 * 
 * @param feedbackId 反馈ID
 * @return 包含反馈ID信息的诊断任务
 */
fun createFeedbackDiagnostic(feedbackId: String) = diagnosticTask("playback_feedback") {
    JsonBuilder.put(this, "feedback_id" to feedbackId)
}
