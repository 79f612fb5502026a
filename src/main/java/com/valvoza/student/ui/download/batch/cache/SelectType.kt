/*
 * SELECT_TYPE_ALL lists every sub-column grouped, while SELECT_TYPE_SINGLE lists one sub-column.
 */
package com.valvoza.student.ui.download.batch.cache

/**
 * 批量选择方式：全部、单个
 */
enum class SelectType {
    SELECT_TYPE_ALL, SELECT_TYPE_SINGLE
}
