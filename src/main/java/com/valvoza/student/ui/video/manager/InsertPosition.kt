package com.valvoza.student.ui.video.manager

/**
 * 插入位置
 */
enum class InsertPosition {
    /**
     * 插入头部
     */
    START,

    /**
     * 插入尾部
     */
    END
}
