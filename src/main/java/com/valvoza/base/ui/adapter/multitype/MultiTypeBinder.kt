package com.valvoza.base.ui.adapter.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valvoza.base.ui.adapter.AdapterHolder
import me.drakeet.multitype.ItemViewBinder

/** A MultiType binder that inflates [getLayoutId] and binds each item in [onBindData]. */
abstract class MultiTypeBinder<T> : ItemViewBinder<T, AdapterHolder>() {

    abstract fun getLayoutId(): Int

    abstract fun AdapterHolder.onBindData(data: T, position: Int)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        AdapterHolder(inflater.inflate(getLayoutId(), parent, false))

    override fun onBindViewHolder(holder: AdapterHolder, item: T) = holder.onBindData(item, getPosition(holder))
}
