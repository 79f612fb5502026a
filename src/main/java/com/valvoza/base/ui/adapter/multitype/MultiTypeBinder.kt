/*
 * Inflates getLayoutId into an AdapterHolder and sends each item through bindData, which by
 * default calls the onBindData extension. A subclass may override either hook, and may override
 * getLayoutId instead of passing a constructor id.
 */
package com.valvoza.base.ui.adapter.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valvoza.base.ui.adapter.AdapterHolder
import me.drakeet.multitype.ItemViewBinder

/** A MultiType binder that inflates [getLayoutId] and hands each row to [bindData]. */
abstract class MultiTypeBinder<T>(private val layoutId: Int = 0) : ItemViewBinder<T, AdapterHolder>() {

    /**
     * With the default 0, a subclass must override this, because inflate needs a real layout id.
     */
    open fun getLayoutId(): Int = layoutId

    open fun bindData(holder: AdapterHolder, data: T, position: Int) {
        holder.onBindData(data, position)
    }

    open fun AdapterHolder.onBindData(item: T, position: Int) {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdapterHolder =
        AdapterHolder(inflater.inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: AdapterHolder, item: T) {
        bindData(holder, item, getPosition(holder))
    }
}
