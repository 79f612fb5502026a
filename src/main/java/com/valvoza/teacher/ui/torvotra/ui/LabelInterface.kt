package com.valvoza.teacher.ui.torvotra.ui

/** A search history label was tapped: search its keyword. */
interface LabelInterface {
    fun onItemLabelClick(keyword: String)
}
