/*
 * Shows a horizontal list of function cards through a MultiTypeAdapter and sends item clicks to
 * ShopPresenter. observe must run first. It registers this controller on the owner's lifecycle,
 * stores the context, owner and list, and builds the adapter. Until then the adapter is null, and
 * updateData and updateSwitch do nothing. A click goes to handleFunctionClick with a callback that
 * passes the resulting checked state into updateSwitch. updateSwitch writes it into the shown
 * data, redraws the list and reports it back to the presenter.
 */
package com.valvoza.merchant.ui.shop.controller

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.addItemSpace
import ui.dp2px
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.merchant.ui.shop.binder.CardFunctionItemBinder
import com.valvoza.merchant.ui.shop.create.ShopPresenter
import com.valvoza.merchant.ui.shop.model.CardFunctionItem
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import me.drakeet.multitype.MultiTypeAdapter

class CommonFunctionController : DefaultLifecycleObserver {

    private var lifecycleOwner: LifecycleOwner? = null
    private var recyclerView: RecyclerView? = null
    var adapter: MultiTypeAdapter? = null
    private var context: Context? = null

    fun updateData(dataList: List<CardFunctionItem>) {
        adapter?.r(dataList)

        adapter?.notifyDataSetChanged()
    }

    fun observe(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        funtionRv: RecyclerView,
        mPresenter: ShopPresenter
    ) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.context = context
        this.lifecycleOwner = lifecycleOwner
        this.recyclerView = funtionRv

        funtionRv.setLinearLayoutManager(0)
        // Item spacing of 12dp, converted to pixels for this view.
        funtionRv.addItemSpace(0, funtionRv.dp2px(12f))
        val adapter = MultiTypeAdapter().apply {
            m(CardFunctionItem::class.java, CardFunctionItemBinder { shopFuntionItem ->
                mPresenter.handleFunctionClick(shopFuntionItem, {
                    updateSwitch(mPresenter, it)
                }, {
                })
            })
        }
        funtionRv.adapter = adapter
        // Kept in the field so updateData and updateSwitch work on the same adapter instance the
        // list displays.
        this.adapter = adapter
    }

    fun updateSwitch(mPresenter: ShopPresenter, isChecked: Boolean) {
        // A missing or empty item list returns early, so data[0] below is only read when at least
        // one card exists.
        if (adapter?.items == null) {
            return
        }
        if (adapter?.items?.size == 0) {
            return
        }
        // The cast relies on CardFunctionItem being the only type registered in observe.
        val data = adapter?.items as List<CardFunctionItem>
        // the sixth function of the first card carries the switch state
        (data[0].items[5] as ShopFuntionItem).isPinned = isChecked
        adapter?.notifyDataSetChanged()
        // The presenter is told after the local redraw, so the switch already shows the new state.
        mPresenter.updatePinned(isChecked)
    }

}
