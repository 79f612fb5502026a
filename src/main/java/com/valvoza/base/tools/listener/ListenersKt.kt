package com.valvoza.base.tools.listener

fun <K, L> MutableMap<K, MutableList<L>>.getOrCreateListeners(key: K): MutableList<L> =
    getOrPut(key) { mutableListOf() }

/**
 * A listener already in the list is not added again.
 */
fun <L> MutableList<L>.addListener(listener: L) {
    if (!contains(listener)) add(listener)
}
