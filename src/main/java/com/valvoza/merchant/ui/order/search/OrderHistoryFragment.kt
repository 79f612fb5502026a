/*
 * Shows saved search keywords as labels and turns label taps and closes into presenter calls. The
 * presenter is scoped to the hosting activity, so other fragments that fetch it from the same
 * activity share its history and search state.
 */
package com.valvoza.merchant.ui.order.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.merchant.ui.order.R
import com.valvoza.merchant.ui.order.presenter.OrderSearchPresenter
import kotlinx.android.synthetic.main.ord_fragment_user_search_history.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {

    private lateinit var presenter: OrderSearchPresenter

    override fun getLayoutId(): Int = R.layout.ord_fragment_user_search_history

    override fun initData() {
        presenter = ViewModelProviders.of(requireActivity()).get(OrderSearchPresenter::class.java)
        clearSearchHistory.onClick {
            presenter.clearSearchHistories()
        }
        // Each new history list replaces all labels with its keywords, in list order, and this
        // fragment receives label events.
        presenter.searchHistories.observe(this, Observer { histories ->
            searchHistories.setLabels(histories.map {
                it.keyword
            }, this)
        })
    }

    override fun onItemClick(keyword: String?) {
        // A tapped label runs a search and also records its keyword in history; a null keyword
        // does nothing.
        keyword?.run {
            presenter.getSearchResult(keyword)
            presenter.addSearchHistory(keyword)
        }
    }

    override fun onLabelClose(keyword: String?) {
        keyword?.run {
            presenter.removeSearchHistory(keyword)
        }
    }
}
