package com.valvoza.student.ui.bigclass.model

/** One group of the series lesson table: its title and its lessons; collapsed it shows two. */
class ExpandableGroupEntityNew(
    var code: String = "",
    var chapters: ArrayList<DetailBean> = ArrayList(),
    var isExpanded: Boolean = false
)
