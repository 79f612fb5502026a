/*
 * Subclasses give a layout id and a bind extension. The base inflates each row into a
 * LayoutContainerViewHolder and hands every item over with its position.
 */
package com.valvoza.base.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import me.drakeet.multitype.ItemViewBinder

/** A MultiType binder that inflates [layoutId] and binds each row through [onBindData]. */
abstract class BaseItemBinder<T> : ItemViewBinder<T, LayoutContainerViewHolder>() {

    abstract val layoutId: Int

    abstract fun LayoutContainerViewHolder.onBindData(data: T, position: Int)

    /**
     * attachToRoot is false because the RecyclerView, not the inflater, adds the row to the
     * parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LayoutContainerViewHolder(inflater.inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: LayoutContainerViewHolder, item: T) {
        holder.onBindData(item, getPosition(holder))
    }
}
