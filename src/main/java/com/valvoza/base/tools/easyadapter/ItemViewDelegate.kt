/*
 * The delegate MultiItemTypeAdapter uses: a layout, an item test and a binding.
 */
package com.valvoza.base.tools.easyadapter

interface ItemViewDelegate<T> {
    val layoutId: Int

    fun isThisType(item: T, position: Int): Boolean

    fun bind(holder: ViewHolder, t: T, position: Int)
}
