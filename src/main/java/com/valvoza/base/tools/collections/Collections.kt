package com.valvoza.base.tools.collections

/** 列表中没有时才加入 */
fun <T> MutableList<T>.ifAbsentAdd(element: T) {
    if (element !in this) add(element)
}
