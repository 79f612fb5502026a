/*
 * Shows the results of the OrderSearchPresenter it shares with its activity through the activity's
 * ViewModel store. Each success replaces the whole list.
 */
package com.valvoza.merchant.ui.order.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.order.R
import com.valvoza.merchant.ui.order.binder.OrderActivityOrderBinder
import com.valvoza.merchant.ui.order.model.OrderItem
import com.valvoza.merchant.ui.order.presenter.OrderSearchPresenter
import me.drakeet.multitype.MultiTypeAdapter

/** The orders found for the searched keyword; a row opens its detail. */
class OrderSearchFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.ord_fragment_search_result

    override fun initData() {
        val presenter = ViewModelProviders.of(requireActivity()).get(OrderSearchPresenter::class.java)
        val listAdapter = MultiTypeAdapter().apply {
            register(OrderItem::class.java, OrderActivityOrderBinder().apply {
                // Only the detail listener is set, so the binder's send-out button does nothing on
                // this screen, and the detail callback is empty.
                setDetailListener { item, _ -> OrderUIApi.jumpOrderDetailsActivity(item.orderNo) { } }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.resultView).apply {
            setLinearLayoutManager(RecyclerView.VERTICAL)
            adapter = listAdapter
        }
        presenter.getOrderListSuccess.observe(this, Observer {
            // MultiTypeAdapter does not diff a new items list, so the whole list is redrawn.
            listAdapter.items = it.data
            listAdapter.notifyDataSetChanged()
        })
    }
}
