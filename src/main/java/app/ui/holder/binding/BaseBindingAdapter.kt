package app.ui.holder.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/** A MultiType binder that inflates [layoutId] and binds each item in [onBindData]. */
abstract class BaseBindingAdapter<T> : ItemViewBinder<T, LayoutContainerViewHolder>() {

    abstract val layoutId: Int

    abstract fun LayoutContainerViewHolder.onBindData(data: T, position: Int)

    fun adapter(): MultiTypeAdapter = adapter

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LayoutContainerViewHolder(inflater.inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: LayoutContainerViewHolder, item: T) = holder.onBindData(item, getPosition(holder))
}
