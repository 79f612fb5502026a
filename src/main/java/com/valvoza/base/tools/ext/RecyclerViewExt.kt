package com.valvoza.base.tools.ext

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.ui.adapter.AdapterHolder

fun RecyclerView.linearLayout(orientation: Int = RecyclerView.VERTICAL) =
    apply { layoutManager = LinearLayoutManager(context, orientation, false) }

fun RecyclerView.gridLayout(column: Int) = apply { layoutManager = GridLayoutManager(context, column) }

/** Shows [data] in rows of [layoutId], each filled by [convert]. */
fun <T> RecyclerView.bindData(data: List<T>, layoutId: Int, convert: (holder: AdapterHolder, item: T, position: Int) -> Unit) =
    BindAdapter(data, layoutId, convert).also { adapter = it }

fun <T> BindAdapter<T>.onItemClick(listener: (data: List<T>, holder: AdapterHolder, position: Int) -> Unit) =
    apply { itemClick = listener }

class BindAdapter<T>(val data: List<T>, private val layoutId: Int, private val convert: (AdapterHolder, T, Int) -> Unit) :
    RecyclerView.Adapter<AdapterHolder>() {
    var itemClick: ((List<T>, AdapterHolder, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AdapterHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: AdapterHolder, position: Int) {
        convert(holder, data[position], position)
        holder.itemView.setOnClickListener { itemClick?.invoke(data, holder, holder.adapterPosition) }
    }
}
