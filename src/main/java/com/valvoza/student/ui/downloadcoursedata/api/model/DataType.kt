/*
 * Gives each kind of course material its integer code; the codes 4, 5 and 10 have no entry.
 */
package com.valvoza.student.ui.downloadcoursedata.api.model

enum class DataType(val value: Int) {
    /**
     * 图片
     */
    DATA_TYPE_IMG(1),

    /**
     * 音频
     */
    DATA_TYPE_AUDIO(2),

    /**
     * 视频
     */
    DATA_TYPE_VIDEO(3),

    /**
     * 文档
     */
    DATA_TYPE_WORD(6),

    DATA_TYPE_PPT(7),

    DATA_TYPE_EXCEL(8),

    /**
     * pdf
     */
    DATA_TYPE_PDF(9),

    DATA_TYPE_TXT(11)
}
