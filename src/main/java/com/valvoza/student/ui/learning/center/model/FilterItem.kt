/*
 * An immutable label and selection flag, read only through the two accessors.
 */
package com.valvoza.student.ui.learning.center.model

/** 筛选项 */
class FilterItem(private val label: String, private val selected: Boolean) {
    fun label() = label
    fun selected() = selected
}
