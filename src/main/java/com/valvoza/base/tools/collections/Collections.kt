package com.valvoza.base.tools.collections

/** 列表中没有时才加入 */
fun <T> MutableList<T>.ifAbsentAdd(element: T) {
    if (element !in this) add(element)
}

/** The first item matching [predicate] with up to [n] items on each side of it; the whole list when none matches. */
fun <T> takeAround(list: List<T>, n: Int, predicate: (T) -> Boolean): List<T> {
    val index = list.indexOfFirst(predicate)
    if (index < 0) return list
    return list.subList(maxOf(0, index - n), minOf(list.size, index + n + 1)).toList()
}
