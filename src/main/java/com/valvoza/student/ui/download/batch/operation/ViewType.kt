/*
 * Holds three constants, VIEW_HINT, VIEW_CHECK and VIEW_OPERATION, which have no behaviour of
 * their own.
 */
package com.valvoza.student.ui.download.batch.operation

/**
 * 批量操作栏的视图类型
 */
enum class ViewType {
    VIEW_HINT, VIEW_CHECK, VIEW_OPERATION
}
