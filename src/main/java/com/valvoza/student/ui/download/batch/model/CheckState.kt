/*
 * Only UNCHECK and CHECKED are set here, and a UN_ENABLED row's box is disabled.
 */
package com.valvoza.student.ui.download.batch.model

/**
 * 批量列表行的勾选状态（顺序同 switch 表：UNCHECK、CHECKED、UN_ENABLED）
 */
enum class CheckState {
    UNCHECK, CHECKED, UN_ENABLED, TMP_UN_ENABLED
}
