/*
 * Holds items and footer views in one RecyclerView adapter. Positions below data.size are items,
 * and the rest are footers in the order they were added. An item's view type is the index of its
 * delegate, and a footer's is negative. onCreateViewHolder turns a negative type into an empty
 * FrameLayout, and onBindViewHolder puts the footer into it. Every data or footer change calls
 * notifyDataSetChanged.
 */
package com.valvoza.base.tools.easyadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** One list, several item layouts (the first delegate that takes an item binds it), footers after the items. */
class MultiItemTypeAdapter<T>(
    val data: MutableList<T> = arrayListOf(),
    private val delegates: List<ItemViewDelegate<T>> = emptyList()
) : RecyclerView.Adapter<ViewHolder>() {
    private val footers = arrayListOf<View>()
    var onItemClick: ((List<T>, View, Int) -> Unit)? = null

    val datas: List<T> get() = data

    @JvmName("dataItems")
    fun getData(): List<T> = data

    fun dataList(): List<T> = data

    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(item: T) = addData(listOf(item))

    fun replaceData(list: Collection<T>) {
        data.clear()
        addData(list)
    }

    fun setNewData(list: Collection<T>?) = replaceData(list ?: emptyList())

    fun addFooterView(view: View) {
        footers.add(view)
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size + footers.size

    /**
     * For example, with 3 items, position 3 gives type -1 (the first footer) and position 4 gives
     * -2 (the second).
     */
    override fun getItemViewType(position: Int): Int =
        if (position >= data.size) -1 - (position - data.size)
        else delegates.indexOfFirst { it.isThisType(data[position], position) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType < 0) return ViewHolder(FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        val view = LayoutInflater.from(parent.context).inflate(delegates[viewType].layoutId, parent, false)
        return ViewHolder(view).apply {
            // bindingAdapterPosition is read at click time, so it follows later inserts and
            // removals.
            view.setOnClickListener { onItemClick?.invoke(data, it, bindingAdapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position >= data.size) {
            // A view can have only one parent, so the footer is detached from any earlier holder
            // before it goes into this one.
            val footer = footers[position - data.size]
            (footer.parent as? ViewGroup)?.removeView(footer)
            (holder.itemView as FrameLayout).apply { removeAllViews(); addView(footer) }
            return
        }
        delegates[getItemViewType(position)].bind(holder, data[position], position)
    }
}
