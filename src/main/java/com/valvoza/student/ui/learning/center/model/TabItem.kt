package com.valvoza.student.ui.learning.center.model

/** A course tab in the tab menu: its name and its course count. */
data class TabItem(val name: String, val num: Int) {
    fun name() = name
    fun count() = num
}
