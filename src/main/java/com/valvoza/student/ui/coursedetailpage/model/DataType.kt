/*
 * Enumerates file kinds, each bound to a fixed integer code.
 */
package com.valvoza.student.ui.coursedetailpage.model

enum class DataType(private val typeCode: Int) {
    DATA_TYPE_IMG(1),
    DATA_TYPE_AUDIO(2),
    DATA_TYPE_VIDEO(3),
    /**
     * Codes jump from 3 to 6, so ordinal cannot stand in for getTypeCode.
     */
    DATA_TYPE_WORD(6),
    DATA_TYPE_PPT(7),
    DATA_TYPE_EXCEL(8),
    DATA_TYPE_PDF(9);

    fun getTypeCode(): Int {
        return typeCode
    }
}
