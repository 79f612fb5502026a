/*
 * Lists saved search keywords as labels and sends label taps and closes to a presenter scoped to
 * the host activity, so other fragments of that activity share its histories and results.
 */
package com.valvoza.manager.ui.live.search

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.FlowLayout
import com.valvoza.manager.ui.live.R
import kotlinx.android.synthetic.main.fragment_live_search_history.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class LiveSearchHistoryFragment : BaseFragment(), FlowLayout.OnLabelClickListener {
    private lateinit var presenter: LiveSearchPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_search_history
    }

    override fun initData() {
        presenter = ViewModelProvider(requireActivity()).get(LiveSearchPresenter::class.java)
        clearSearchHistory.onClick {
            presenter.clearSearchHistories()
        }
        // Each emitted list is handed to the layout as its keywords, in list order, with this
        // fragment as the click listener.
        presenter.searchHistories.observe(this, Observer {
            searchHistoryFlowLayout.setLabels(it.map { item -> item.keyword }, this)
        })
    }

    /**
     * Null tags are ignored here and in onItemClick.
     */
    override fun onLabelClose(tag: String?) {
        tag?.let { presenter.removeSearchHistory(it) }
    }

    override fun onItemClick(tag: String?) {
        tag?.let {
            // Runs the search first, then records the keyword in history.
            presenter.getSearchResult(it)
            presenter.updateSearchHistory(it)
        }
    }
}
