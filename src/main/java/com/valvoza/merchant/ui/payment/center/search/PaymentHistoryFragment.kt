/*
 * Shows the search history of the PaymentSearchPresenter it shares with its activity as labels,
 * and turns label taps and closes into presenter calls. The labels are rebuilt on every history
 * change.
 */
package com.valvoza.merchant.ui.payment.center.search

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.ui.payment.center.R
import com.valvoza.merchant.ui.payment.center.presenter.PaymentSearchPresenter

/** The bill search's past order numbers: a tap searches again, a close removes one. */
class PaymentHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {
    /**
     * Set in initData before the labels exist, so the label callbacks always find it.
     */
    private lateinit var presenter: PaymentSearchPresenter

    override fun getLayoutId() = R.layout.pay_fragment_search_history

    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(PaymentSearchPresenter::class.java)
        requireView().findViewById<TextView>(R.id.clearSearchHistory).setOnClickListener { presenter.clearSearchHistories() }
        presenter.searchHistories.observe(this, Observer { items ->
            requireView().findViewById<FlowLayout>(R.id.searchHistories).setLabels(items.map { it.keyword }, this)
        })
    }

    override fun onItemClick(keyword: String?) {
        if (keyword != null) {
            // Without arguments the bill type is 0 and the time is null; the search runs first,
            // then the keyword's history entry is updated.
            presenter.getSearchResult(keyword, typeAccom = arguments?.getInt("bill_type") ?: 0,
                selecttime = arguments?.getString("bill_time"))
            presenter.updateSearchHistory(keyword)
        }
    }

    override fun onLabelClose(keyword: String?) {
        // A null keyword is ignored, as in onItemClick.
        if (keyword != null) presenter.removeSearchHistory(keyword)
    }
}
