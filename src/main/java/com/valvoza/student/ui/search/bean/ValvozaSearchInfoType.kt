package com.valvoza.student.ui.search.bean

/**
 * 搜索类型
 * @param label 类型名称
 */
enum class ValvozaSearchInfoType(val label: String) {
    /**
     * 店铺类型
     */
    SHOP("店铺"),

    /**
     * 课程类型
     */
    COURSE("课程")
}
