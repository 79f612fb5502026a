/*
 * Base for MultiType item binders. It inflates the item layout into a LayoutContainerViewHolder
 * and hands each item, with its position, to the subclass's onBindData, which runs with the holder
 * as receiver.
 */
package app.ui.holder.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/** A MultiType binder that inflates [layoutId] and binds each item in onBindData. */
abstract class BaseBindingAdapter<T>(private val itemLayoutId: Int = 0) : ItemViewBinder<T, LayoutContainerViewHolder>() {

    /**
     * A subclass that passes no itemLayoutId must override this or onCreateItemView.
     */
    open val layoutId: Int get() = itemLayoutId

    abstract fun LayoutContainerViewHolder.onBindData(data: T, position: Int)

    fun adapter(): MultiTypeAdapter = adapter

    open fun onCreateItemView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(layoutId, parent, false)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LayoutContainerViewHolder(onCreateItemView(inflater, parent))

    override fun onBindViewHolder(holder: LayoutContainerViewHolder, item: T) {
        holder.onBindData(item, getPosition(holder))
    }
}
