/*
 * A card's first, last or only row gets TOP, BOTTOM or ALL_ROUNDED.
 */
package com.valvoza.student.ui.download.batch.model

/**
 * 列表卡片的圆角样式
 */
enum class CornerType {
    NORMAL, TOP_ROUNDED, BOTTOM_ROUNDED, ALL_ROUNDED
}
