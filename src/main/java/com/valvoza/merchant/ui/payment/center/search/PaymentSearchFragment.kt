/*
 * Lists the bills found by the PaymentSearchPresenter it shares with its activity through the
 * activity's ViewModel store, so a search started elsewhere on the screen shows up here.
 */
package com.valvoza.merchant.ui.payment.center.search

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.payment.adapter.BillDetailAdapter
import app.payment.model.BillDetails
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.ui.payment.center.R
import com.valvoza.merchant.ui.payment.center.presenter.PaymentSearchPresenter
import me.drakeet.multitype.MultiTypeAdapter

/** The bills found for the searched order number. */
class PaymentSearchFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.pay_fragment_search_result

    override fun initData() {
        val presenter = ViewModelProviders.of(requireActivity()).get(PaymentSearchPresenter::class.java)
        // requireContext throws if the fragment is not attached when initData runs.
        val listAdapter = MultiTypeAdapter().apply { register(BillDetails.BillDetailItem::class.java, BillDetailAdapter(requireContext())) }
        requireView().findViewById<RecyclerView>(R.id.resultView).apply {
            setLinearLayoutManager(RecyclerView.VERTICAL)
            adapter = listAdapter
        }
        presenter.getBillListSuccess.observe(this) {
            // Each success replaces the whole list with the result's items and redraws it; there
            // is no paging.
            listAdapter.items = it.data.items
            listAdapter.notifyDataSetChanged()
        }
    }
}
