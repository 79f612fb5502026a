/*
 * One kind of list item: its layout, which items it takes, and its binding.
 */
package com.valvoza.base.tools.easyadapter

interface ItemDelegate<T> {
    fun getLayoutId(): Int

    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: ViewHolder, t: T, position: Int)
}
